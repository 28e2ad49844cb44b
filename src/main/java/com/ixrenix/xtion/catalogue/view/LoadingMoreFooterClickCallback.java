/*
 * Single-method callback that receives the View that was clicked.
 */
package com.ixrenix.xtion.catalogue.view;

import android.view.View;

/**
 * 加载更多底部视图的点击回调
 */
public interface LoadingMoreFooterClickCallback {
    public void onClick(View v);
}
