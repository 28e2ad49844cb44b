package com.ixrenix.xtion.sheet.layoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 主表格的布局管理器：固定列数的网格，各列宽、各行高取自给定数组，可横向和纵向滚动。
 * 只摆放当前可见的格子。位置按行排列（行 * 列数 + 列）。
 */
public class FixedGridLayoutManager extends RecyclerView.LayoutManager {
    private int mColumnCount = 1;
    private int mTotalCount = 0;
    private boolean mCanScrollHorizontally = true;
    private boolean mCanScrollVertically = true;

    private int[] mRowsHeight = new int[0];
    private int[] mColumnsWidth = new int[0];
    private int mDefaultHeight;
    private int mDefaultWidth;

    /** 每格装饰（格线）占的宽高 */
    private int mDecorWidth = -1;
    private int mDecorHeight = -1;

    private int mOffsetX = 0;
    private int mOffsetY = 0;
    private int mFocus = -1;

    /**
     * @param columnCount 列数
     * @param totalCount 格子总数
     * @param canScrollHorizontally 能否横向滚动
     * @param canScrollVertically 能否纵向滚动
     */
    public void setInitData(int columnCount, int totalCount, boolean canScrollHorizontally, boolean canScrollVertically) {
        mColumnCount = Math.max(columnCount, 1);
        mTotalCount = totalCount;
        mCanScrollHorizontally = canScrollHorizontally;
        mCanScrollVertically = canScrollVertically;
    }

    public void setWidthHeightArray(int[] rowsHeight, int[] columnsWidth, int defaultHeight, int defaultWidth) {
        mRowsHeight = rowsHeight != null ? rowsHeight : new int[0];
        mColumnsWidth = columnsWidth != null ? columnsWidth : new int[0];
        mDefaultHeight = defaultHeight;
        mDefaultWidth = defaultWidth;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return mCanScrollHorizontally;
    }

    @Override
    public boolean canScrollVertically() {
        return mCanScrollVertically;
    }

    private int getRowCount() {
        int count = getItemCount();
        return (count + mColumnCount - 1) / mColumnCount;
    }

    private int columnWidth(int column) {
        int width = column < mColumnsWidth.length ? mColumnsWidth[column] : mDefaultWidth;
        return width + Math.max(mDecorWidth, 0);
    }

    private int rowHeight(int row) {
        int height = row < mRowsHeight.length ? mRowsHeight[row] : mDefaultHeight;
        return height + Math.max(mDecorHeight, 0);
    }

    private int columnX(int column) {
        int x = 0;
        for (int i = 0; i < column; i++) {
            x += columnWidth(i);
        }
        return x;
    }

    private int rowY(int row) {
        int y = 0;
        for (int i = 0; i < row; i++) {
            y += rowHeight(i);
        }
        return y;
    }

    private int getContentWidth() {
        return columnX(mColumnCount);
    }

    /**
     * 所有行的总高
     */
    public int getAllRowsHeight() {
        return rowY(getRowCount());
    }

    private int getVisibleWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getVisibleHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mOffsetX = 0;
            mOffsetY = 0;
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        if (mDecorWidth < 0) {
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            mDecorWidth = getDecoratedMeasuredWidth(first) - first.getMeasuredWidth();
            mDecorHeight = getDecoratedMeasuredHeight(first) - first.getMeasuredHeight();
            detachAndScrapView(first, recycler);
        }
        clampOffsets();
        fill(recycler);
    }

    private void clampOffsets() {
        int maxX = Math.max(0, getContentWidth() - getVisibleWidth());
        int maxY = Math.max(0, getAllRowsHeight() - getVisibleHeight());
        mOffsetX = Math.max(0, Math.min(mOffsetX, maxX));
        mOffsetY = Math.max(0, Math.min(mOffsetY, maxY));
    }

    /**
     * 摆放可见的格子，回收其余的
     */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        int rowCount = getRowCount();
        int visibleWidth = getVisibleWidth();
        int visibleHeight = getVisibleHeight();

        int firstColumn = 0;
        int x = 0;
        while (firstColumn < mColumnCount - 1 && x + columnWidth(firstColumn) <= mOffsetX) {
            x += columnWidth(firstColumn);
            firstColumn++;
        }
        int firstColumnX = x;
        int firstRow = 0;
        int y = 0;
        while (firstRow < rowCount - 1 && y + rowHeight(firstRow) <= mOffsetY) {
            y += rowHeight(firstRow);
            firstRow++;
        }

        for (int row = firstRow; row < rowCount && y - mOffsetY < visibleHeight; row++) {
            x = firstColumnX;
            for (int column = firstColumn; column < mColumnCount && x - mOffsetX < visibleWidth; column++) {
                int position = row * mColumnCount + column;
                if (position < itemCount) {
                    View child = recycler.getViewForPosition(position);
                    addView(child);
                    measureChildWithMargins(child, 0, 0);
                    int left = getPaddingLeft() + x - mOffsetX;
                    int top = getPaddingTop() + y - mOffsetY;
                    layoutDecorated(child, left, top, left + getDecoratedMeasuredWidth(child),
                            top + getDecoratedMeasuredHeight(child));
                }
                x += columnWidth(column);
            }
            y += rowHeight(row);
        }

        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            return 0;
        }
        int maxX = Math.max(0, getContentWidth() - getVisibleWidth());
        int newOffset = Math.max(0, Math.min(mOffsetX + dx, maxX));
        int consumed = newOffset - mOffsetX;
        mOffsetX = newOffset;
        if (consumed != 0) {
            fill(recycler);
        }
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            return 0;
        }
        int maxY = Math.max(0, getAllRowsHeight() - getVisibleHeight());
        int newOffset = Math.max(0, Math.min(mOffsetY + dy, maxY));
        int consumed = newOffset - mOffsetY;
        mOffsetY = newOffset;
        if (consumed != 0) {
            fill(recycler);
        }
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        mOffsetX = columnX(position % mColumnCount);
        mOffsetY = rowY(position / mColumnCount);
        requestLayout();
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return mOffsetX;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getVisibleWidth();
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return getContentWidth();
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return mOffsetY;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getVisibleHeight();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return getAllRowsHeight();
    }

    public void setCurrentFocus(int position) {
        mFocus = position;
    }

    /**
     * 表格被键盘压矮后，要让焦点行完全露出需纵向滚动的距离（向下为正）
     */
    public int getFocusRowToVisibleDyWhenShrink() {
        if (mFocus < 0 || mFocus >= getItemCount()) {
            return 0;
        }
        int row = mFocus / mColumnCount;
        int top = rowY(row) - mOffsetY;
        int bottom = top + rowHeight(row);
        int visibleHeight = getVisibleHeight();
        if (bottom > visibleHeight) {
            return bottom - visibleHeight;
        }
        if (top < 0) {
            return top;
        }
        return 0;
    }

    /**
     * 滚过了底部（例如表格变高后）时退回到恰好显示到最后一行
     */
    public void resetShowPosIfBottomReached() {
        int oldX = mOffsetX;
        int oldY = mOffsetY;
        clampOffsets();
        if (oldX != mOffsetX || oldY != mOffsetY) {
            requestLayout();
        }
    }

    public int getTotalCount() {
        return mTotalCount;
    }
}
