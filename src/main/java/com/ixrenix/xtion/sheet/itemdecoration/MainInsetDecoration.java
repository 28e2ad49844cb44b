package com.ixrenix.xtion.sheet.itemdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 主表格的格线：每格右边和下边各留 1 像素，露出列表底色
 */
public class MainInsetDecoration extends RecyclerView.ItemDecoration {
    public static final int INSET = 1;

    public MainInsetDecoration(Context context) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, INSET, INSET);
    }
}
