package com.ixrenix.xtion.sheet.itemdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 表头的格线：每格右边和下边各留 1 像素，与主表格的列对齐
 */
public class InsetDecoration extends RecyclerView.ItemDecoration {

    public InsetDecoration(Context context) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, MainInsetDecoration.INSET, MainInsetDecoration.INSET);
    }
}
