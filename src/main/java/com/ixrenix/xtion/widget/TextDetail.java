package com.ixrenix.xtion.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 详情页的一行：左边标题，右边内容
 */
public class TextDetail extends LinearLayout {
	private TextView mTitle;
	private TextView mValue;

	public TextDetail(Context context) {
		this(context, null);
	}

	public TextDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mTitle = new TextView(context);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mTitle.setTextColor(Color.GRAY);
		addView(mTitle, new LayoutParams((int) (80 * getResources().getDisplayMetrics().density),
				LayoutParams.WRAP_CONTENT));

		mValue = new TextView(context);
		mValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mValue.setTextColor(Color.BLACK);
		mValue.setTextIsSelectable(true);
		addView(mValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setText(String title, String value) {
		mTitle.setText(title == null ? "" : title);
		mValue.setText(value == null ? "" : value);
	}
}
