package com.ixrenix.xtion.widget;

import android.view.View;

/**
 * 一个月的日历视图及其年份
 */
public class Month {
	private View view;
	private int year;

	public Month(View view, int year) {
		this.view = view;
		this.year = year;
	}

	public View getView() {
		return view;
	}

	public int getYear() {
		return year;
	}
}
