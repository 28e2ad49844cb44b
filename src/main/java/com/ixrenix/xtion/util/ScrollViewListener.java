package com.ixrenix.xtion.util;

import com.ixrenix.xtion.widget.MyScrollView;

/**
 * MyScrollView 滚动监听。
 */
public interface ScrollViewListener {
	void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
}
