package com.ixrenix.xtion.sheet.itemdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 左侧冻结列的分隔线：每格右边和下边各留 1 像素，与主表格的行对齐
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    public DividerDecoration(Context context) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, MainInsetDecoration.INSET, MainInsetDecoration.INSET);
    }
}
