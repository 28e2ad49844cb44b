package com.ixrenix.xtion.sheet;

import android.support.v7.widget.RecyclerView;

/**
 * 列表停止滚动时把自己从列表上移除的滚动监听
 */
public abstract class SelfRemovingOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.removeOnScrollListener(this);
        }
    }
}
