package com.ixrenix.xtion.sheet;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * 拦下列表的全部触摸，使列表只能由代码滚动（冻结的表头、左侧列和底部统计行）
 */
public class RecyclerViewDisabler implements RecyclerView.OnItemTouchListener {

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
