/*
 * Base view holder for every sheet cell. It wraps a LinearLayout root, forwards root clicks to the
 * owning MainAdapter, and copies the adapter's read-only flag and activity at construction.
 * Subclasses write edited values back through the adapter, always at the adapter's current focus
 * position rather than their own. They size themselves by replacing the width or height in the
 * root's layout params.
 */
package com.ixrenix.xtion.sheet.cell;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrenix.xtion.sheet.adapter.MainAdapter;

/**
 * 工作表中的所有单元格都必须继承自该类
 */
public abstract class Cell extends RecyclerView.ViewHolder implements View.OnClickListener{
    private MainAdapter mAdapter;

    protected LinearLayout root;

    protected boolean mReadOnlyMode;
    protected Activity mActivity;

    public Cell(View itemView, MainAdapter adapter) {
        super(itemView);
        mAdapter = adapter;

        // The item view must be a LinearLayout, because any other root fails this cast.
        root = (LinearLayout)itemView;
        root.setOnClickListener(this);

        // Read once here, so a later change to the adapter's mode does not reach existing holders.
        mReadOnlyMode = mAdapter.isReadOnlyMode();
        mActivity= mAdapter.getContext();
    }

    @Override
    @Deprecated
    public void onClick(View v) {
        mAdapter.onItemHolderClick(this);
    }

    public MainAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * 从单元格的更新中同步更新数据
     * 注意：Cell类只提供必要的数据交互属性和方法，具体的数据操作逻辑仍需在适配器中完成
     * @param text 更新内容
     */
    public void notifyDataChangedFromCell(String text) {
        int pos = mAdapter.getCurrentFocusPos();

        // A focus position of -1 means no cell has focus, and the update is then dropped.
        if(pos != -1) {
            mAdapter.updateSpecificItem(pos, text);
        }
    }

    /**
     * 从单元格的更新中同步更新数据
     * 注意：下拉框和单选等类型正常上传key值
     * @param isKey key:true，value:false
     * @param text 更新内容
     */
    protected void notifyDataChangedFromCellWithKey(boolean isKey, String key, String text) {
        int pos = mAdapter.getCurrentFocusPos();

        // The stored value is updated before the expressions are evaluated, so they see the new
        // key or text.
        mAdapter.updateSpecificItemWithKey(pos, isKey, key, text);
        mAdapter.updateDataByLogicalExpression(pos);
    }

    public void setWH(int width, int height) {
        // Width and height are written together and applied with a single setLayoutParams call.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)root.getLayoutParams();
        lp.width = width;
        lp.height = height;

        root.setLayoutParams(lp);
    }

    public void setWidth(int width) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)root.getLayoutParams();
        lp.width = width;

        root.setLayoutParams(lp);
    }

    public void setHeight(int height) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)root.getLayoutParams();
        lp.height = height;

        root.setLayoutParams(lp);
    }

    public boolean isFocused() {
        int currentFocus = mAdapter.getCurrentFocusPos();
        return currentFocus == getAdapterPosition();
    }

    public LinearLayout getRoot() {
        return root;
    }

    public abstract void setTheme();

    public abstract void setBgColor(int color);
    public abstract void setTextColor(int color);
    public abstract void setData(int position);
}
