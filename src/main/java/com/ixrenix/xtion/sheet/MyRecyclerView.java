package com.ixrenix.xtion.sheet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;

/**
 * 表格中使用的 RecyclerView，动画器按 SimpleItemAnimator 取出
 */
public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 默认的动画器（DefaultItemAnimator）就是 SimpleItemAnimator，这样可直接关闭变化动画
     */
    @Override
    public SimpleItemAnimator getItemAnimator() {
        return (SimpleItemAnimator) super.getItemAnimator();
    }
}
