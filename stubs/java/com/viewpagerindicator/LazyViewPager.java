// Stand-in for the ViewPagerIndicator library fork (com.viewpagerindicator), which no registry serves: the pager.
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The support ViewPager under the library's own name.
 */
public class LazyViewPager extends ViewPager {

	/** The page listener the indicator forwards to. */
	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
	}

	public LazyViewPager(Context context) {
		super(context);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
