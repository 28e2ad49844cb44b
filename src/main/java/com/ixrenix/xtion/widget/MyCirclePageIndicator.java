package com.ixrenix.xtion.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 的圆点页码指示器：每页一个空心圆，当前页实心。
 */
public class MyCirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private int mCurrentPage;
	private float mRadius;
	private boolean mCentered = true;

	public MyCirclePageIndicator(Context context) {
		this(context, null);
	}

	public MyCirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 3 * getResources().getDisplayMetrics().density;
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setColor(Color.GRAY);
		mPaintStroke.setStrokeWidth(getResources().getDisplayMetrics().density);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(Color.BLUE);
	}

	public void setViewPager(ViewPager viewPager) {
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = viewPager;
		mViewPager.addOnPageChangeListener(this);
		mCurrentPage = viewPager.getCurrentItem();
		invalidate();
	}

	public void setFillColor(int color) {
		mPaintFill.setColor(color);
		invalidate();
	}

	public void setCentered(boolean centered) {
		mCentered = centered;
		invalidate();
	}

	/**
	 * 页数变化后重画
	 */
	public void notifyDataSetChanged() {
		if (mViewPager != null) {
			mCurrentPage = mViewPager.getCurrentItem();
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		if (count <= 1) {
			return;
		}
		float spacing = mRadius * 4;
		float total = spacing * (count - 1);
		float startX = mCentered ? (getWidth() - total) / 2f : getPaddingLeft() + mRadius;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			float cx = startX + i * spacing;
			canvas.drawCircle(cx, cy, mRadius, mPaintStroke);
			if (i == mCurrentPage) {
				canvas.drawCircle(cx, cy, mRadius, mPaintFill);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
