// Stand-in for the ViewPagerIndicator library fork (com.viewpagerindicator), which no registry serves: a pager whose swiping can be switched off.
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends LazyViewPager {

	private boolean disableShuffle;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** True: swiping no longer changes pages; only setCurrentItem (e.g. a tab click) does. */
	public void setDisableShuffle(boolean disableShuffle) {
		this.disableShuffle = disableShuffle;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !disableShuffle && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !disableShuffle && super.onTouchEvent(ev);
	}
}
