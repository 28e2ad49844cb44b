package com.ixrenix.xtion.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条，进度上居中写出"标题 百分比"。
 */
public class CustomProgressBar extends ProgressBar {
	private String mTitle = "";
	private String mText = "";
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect mRect = new Rect();

	public CustomProgressBar(Context context) {
		this(context, null);
	}

	public CustomProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setIndeterminate(false);
		setMax(100);
		mPaint.setColor(Color.BLACK);
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		setText(getProgress());
	}

	public void setProgressTitle(String title) {
		mTitle = title == null ? "" : title;
		setText(getProgress());
		invalidate();
	}

	@Override
	public synchronized void setProgress(int progress) {
		setText(progress);
		super.setProgress(progress);
	}

	private void setText(int progress) {
		int max = getMax();
		int percent = max > 0 ? progress * 100 / max : 0;
		mText = (mTitle == null ? "" : mTitle + " ") + percent + "%";
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.getTextBounds(mText, 0, mText.length(), mRect);
		float x = (getWidth() - mRect.width()) / 2f;
		float y = getHeight() / 2f - mRect.centerY();
		canvas.drawText(mText, x, y, mPaint);
	}
}
