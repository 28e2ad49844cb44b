package com.ixrenix.xtion.sheet.dataset;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.TypedValue;

import com.ixrenix.xtion.sheet.view.SheetView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 表格的样式：行列数、冻结方式、各列类型，以及按内容量出的列宽、行高。
 * <p>
 * 冻结方式：0 上方表头和左侧列都冻结，1 只冻结表头，2 只冻结左侧列，3 不冻结。
 * 列宽、行高数组在适配器和布局管理器之间共用，行高变化后直接生效。
 */
public class SheetStyle {
    /** 单元格文字大小（sp），与单元格布局一致 */
    public static final float CELL_TEXT_SIZE_SP = 14;

    private SheetView mSheetView;
    private int mRowCount;
    private int mColumnCount;
    private int mFreezeStyle;
    private boolean mMonolithic;
    private int mFreezeTopRows;
    private int mFreezeLeftColumns;
    private int[] mColumnsType;
    private int[] mExColumnsTypeInfo;
    private int[] mRequired;
    private boolean mShowBottomCount;
    private TopBarStyle mTopBarStyle;
    private int[][] mHighLight;
    private List<ColumnDescription> mColumnDescriptions;
    private boolean mReadOnly;

    private int mDefaultCellWidth;
    private int mDefaultCellHeight;
    private int mMaxCellWidth;
    private int mCellPadding;
    private int[] mColumnsWidth;
    private int[] mRowsHeight;
    private int[] mLeftFreezeWidths;
    private int mTopListHeight;
    private final Paint mPaint = new Paint();

    public SheetStyle(SheetView sheetView, int rowCount, int columnCount, int freezeStyle, boolean monolithic,
                      int freezeHorizontal, int freezeVertical, int[] columnsType, int[] exColumnsTypeInfo,
                      int[] required, boolean showBottomCount, TopBarStyle topBarStyle, int[][] highLight,
                      List<ColumnDescription> columnDescriptions, boolean readOnly) {
        mSheetView = sheetView;
        mRowCount = rowCount;
        mColumnCount = columnCount;
        mFreezeStyle = freezeStyle;
        mMonolithic = monolithic;
        // 表头只有一行列标题
        mFreezeTopRows = (freezeStyle == 0 || freezeStyle == 1) ? 1 : 0;
        mFreezeLeftColumns = (freezeStyle == 0 || freezeStyle == 2) ? Math.max(freezeVertical, 0) : 0;
        mColumnsType = columnsType != null ? columnsType : new int[columnCount];
        mExColumnsTypeInfo = exColumnsTypeInfo != null ? exColumnsTypeInfo : new int[columnCount];
        mRequired = required != null ? required : new int[columnCount];
        mShowBottomCount = showBottomCount;
        mTopBarStyle = topBarStyle;
        mHighLight = highLight;
        mColumnDescriptions = columnDescriptions != null ? columnDescriptions : new ArrayList<ColumnDescription>();
        mReadOnly = readOnly;

        Resources res = Resources.getSystem();
        float density = res.getDisplayMetrics().density;
        mDefaultCellWidth = (int) (80 * density);
        mDefaultCellHeight = (int) (40 * density);
        mMaxCellWidth = (int) (200 * density);
        mCellPadding = (int) (6 * density);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, CELL_TEXT_SIZE_SP, res.getDisplayMetrics()));

        mColumnsWidth = new int[Math.max(columnCount, 0)];
        for (int i = 0; i < mColumnsWidth.length; i++) {
            mColumnsWidth[i] = mDefaultCellWidth;
        }
        mRowsHeight = new int[Math.max(rowCount, 0)];
        for (int i = 0; i < mRowsHeight.length; i++) {
            mRowsHeight[i] = mDefaultCellHeight;
        }
        mLeftFreezeWidths = new int[mFreezeLeftColumns];
        for (int i = 0; i < mLeftFreezeWidths.length; i++) {
            mLeftFreezeWidths[i] = mDefaultCellWidth;
        }
        mTopListHeight = mFreezeTopRows > 0 ? mDefaultCellHeight : 0;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 按内容量宽高
    ////////////////////////////////////////////////////////////////////////////////////

    private int measureWidth(String text) {
        int width = (int) Math.ceil(mPaint.measureText(text == null ? "" : text)) + 2 * mCellPadding;
        return Math.max(mDefaultCellWidth, Math.min(width, mMaxCellWidth));
    }

    private int measureHeight(String text, int width) {
        float textWidth = mPaint.measureText(text == null ? "" : text);
        int available = Math.max(width - 2 * mCellPadding, 1);
        int lines = Math.max(1, (int) Math.ceil(textWidth / available));
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int lineHeight = (int) Math.ceil(fm.descent - fm.ascent);
        return Math.max(mDefaultCellHeight, lines * lineHeight + 2 * mCellPadding);
    }

    /**
     * 按主表格（或表头，row 为 0）一格的文字放宽这一列、加高这一行
     */
    public void initCellRect(int row, int column, String text) {
        if (column < 0 || column >= mColumnsWidth.length) {
            return;
        }
        mColumnsWidth[column] = Math.max(mColumnsWidth[column], measureWidth(text));
        if (row >= 0 && row < mRowsHeight.length) {
            mRowsHeight[row] = Math.max(mRowsHeight[row], measureHeight(text, mColumnsWidth[column]));
        }
    }

    /**
     * 按左侧冻结列一格的文字放宽冻结列、加高这一行
     */
    public void initCellRectByLeftFreezeData(int row, int column, String text) {
        if (column < 0 || column >= mLeftFreezeWidths.length) {
            return;
        }
        mLeftFreezeWidths[column] = Math.max(mLeftFreezeWidths[column], measureWidth(text));
        if (row >= 0 && row < mRowsHeight.length) {
            mRowsHeight[row] = Math.max(mRowsHeight[row], measureHeight(text, mLeftFreezeWidths[column]));
        }
    }

    /**
     * 一格文字改变后按列宽重算行高，行变高时返回 true
     */
    public boolean updateCellHeight(int position, String text) {
        if (mColumnCount <= 0 || position < 0) {
            return false;
        }
        int row = position / mColumnCount;
        int column = position % mColumnCount;
        if (row >= mRowsHeight.length) {
            return false;
        }
        int height = measureHeight(text, mColumnsWidth[column]);
        if (height > mRowsHeight[row]) {
            mRowsHeight[row] = height;
            return true;
        }
        return false;
    }

    /**
     * 全部列宽不足屏幕宽时，把余下的宽度平分给各列
     */
    public void adjustCellWidth(int screenWidth) {
        if (mColumnCount <= 0) {
            return;
        }
        int total = getLeftListWidth();
        for (int width : mColumnsWidth) {
            total += width;
        }
        if (total < screenWidth) {
            int extra = (screenWidth - total) / mColumnCount;
            for (int i = 0; i < mColumnsWidth.length; i++) {
                mColumnsWidth[i] += extra;
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 获取器
    ////////////////////////////////////////////////////////////////////////////////////

    public Activity getActivity() {
        return mSheetView != null ? (Activity) mSheetView.getContext() : null;
    }

    public int getRowCount() {
        return mRowCount;
    }

    public int getColumnCount() {
        return mColumnCount;
    }

    public int getTotalCellCounts() {
        return mRowCount * mColumnCount;
    }

    public int getFreezeStyle() {
        return mFreezeStyle;
    }

    public boolean isMonolithic() {
        return mMonolithic;
    }

    public boolean isReadOnly() {
        return mReadOnly;
    }

    public int getFreezeTopRows() {
        return mFreezeTopRows;
    }

    public int getFreezeLeftColumns() {
        return mFreezeLeftColumns;
    }

    public boolean isMultiFreezeTop() {
        return mFreezeTopRows > 1;
    }

    public boolean isMultiFreezeLeft() {
        return mFreezeLeftColumns > 1;
    }

    public int getDefaultCellWidth() {
        return mDefaultCellWidth;
    }

    public int getDefaultCellHeight() {
        return mDefaultCellHeight;
    }

    public int[] getColumnsWidth() {
        return mColumnsWidth;
    }

    public int[] getRowsHeight() {
        return mRowsHeight;
    }

    public int[] getLeftFreezeWidths() {
        return mLeftFreezeWidths;
    }

    /**
     * 左侧冻结列的总宽，没有冻结列时为 0
     */
    public int getLeftListWidth() {
        int width = 0;
        for (int w : mLeftFreezeWidths) {
            width += w;
        }
        return width;
    }

    public int getTopListHeight() {
        return mTopListHeight;
    }

    public int getBottomViewHeight() {
        return mDefaultCellHeight;
    }

    public boolean isShowBottomCount() {
        return mShowBottomCount;
    }

    public TopBarStyle getTopBarStyle() {
        return mTopBarStyle;
    }

    public int[] getColumnsType() {
        return mColumnsType;
    }

    public int[] getRequired() {
        return mRequired;
    }

    public int[] getExColumnsTypeInfo() {
        return mExColumnsTypeInfo;
    }

    /**
     * 位置所在列的附加类型（100 普通，101 整数，102、103 小数）
     */
    public int getExColumnsTypeInfo(int position) {
        if (mColumnCount <= 0 || position < 0) {
            return 100;
        }
        return mExColumnsTypeInfo[position % mColumnCount];
    }

    public int getColumnByPos(int position) {
        return mColumnCount > 0 && position >= 0 ? position % mColumnCount : -1;
    }

    public int getColumnTypeByPos(int position) {
        if (mColumnCount <= 0 || position < 0) {
            return 1;
        }
        return mColumnsType[position % mColumnCount];
    }

    public List<ColumnDescription> getColumnDescriptions() {
        return mColumnDescriptions;
    }

    /**
     * 主表格第 column 列的描述（跳过左侧冻结列）
     */
    public ColumnDescription getMainColumnDescription(int column) {
        int index = column + (mColumnDescriptions.size() - mColumnCount);
        if (index < 0 || index >= mColumnDescriptions.size()) {
            return null;
        }
        return mColumnDescriptions.get(index);
    }

    /**
     * 这一格是否按 focus 表达式高亮
     */
    public boolean shouldHighLight(int position) {
        if (mHighLight == null || mColumnCount <= 0 || position < 0) {
            return false;
        }
        int row = position / mColumnCount;
        int column = position % mColumnCount;
        return row < mHighLight.length && column < mHighLight[row].length && mHighLight[row][column] == 1;
    }

    /**
     * 勾选框列的 key -> 勾选值（tf 为 "勾选值:未勾选值"，没有时为 "1"），用来挑出勾选了的行
     */
    public HashMap<String, String> getCheckedListFilterHashMap() {
        HashMap<String, String> map = new HashMap<>();
        for (int column = 0; column < mColumnCount; column++) {
            if (mColumnsType[column] != 3) {
                continue;
            }
            ColumnDescription description = getMainColumnDescription(column);
            if (description == null) {
                continue;
            }
            String key = description.getAttributeOfColumnDes("ci");
            if (key == null) {
                continue;
            }
            String checked = "1";
            String tf = description.getAttributeOfColumnDes("tf");
            if (tf != null) {
                String[] parts = tf.split(":");
                if (parts.length == 2) {
                    checked = parts[0];
                }
            }
            map.put(key, checked);
        }
        return map;
    }
}
