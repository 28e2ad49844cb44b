package com.ixrenix.xtion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.ixrenix.xtion.util.ScrollViewListener;

/**
 * 带名字和滚动回调的 ScrollView；设了从属 ScrollView 时，让它跟着一起纵向滚动。
 */
public class MyScrollView extends ScrollView {
	private String viewName = "";
	private ScrollViewListener scrollViewListener;
	private ScrollView subScrollView;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	public void setSubScrollView(ScrollView subScrollView) {
		this.subScrollView = subScrollView;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (subScrollView != null) {
			subScrollView.scrollTo(subScrollView.getScrollX(), y);
		}
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
