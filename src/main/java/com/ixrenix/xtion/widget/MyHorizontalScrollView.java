package com.ixrenix.xtion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 带名字的 HorizontalScrollView；加入的子视图自上而下排在它唯一的一列中（明细表的标题行与内容行一起横向滚动）
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
	private String viewName = "";
	private LinearLayout column;

	public MyHorizontalScrollView(Context context) {
		super(context);
		initColumn(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initColumn(context);
	}

	private void initColumn(Context context) {
		LinearLayout c = new LinearLayout(context);
		c.setOrientation(LinearLayout.VERTICAL);
		super.addView(c, -1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		column = c;
	}

	@Override
	public void addView(View child) {
		column.addView(child);
	}

	@Override
	public void addView(View child, int index) {
		column.addView(child, index);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		column.addView(child, params);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (column == null) {
			super.addView(child, index, params);
		} else {
			column.addView(child, index, params);
		}
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}
}
