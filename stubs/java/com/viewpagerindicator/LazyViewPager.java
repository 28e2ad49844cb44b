// Stand-in for the ViewPagerIndicator library fork (com.viewpagerindicator), which no registry serves: the pager.
package com.viewpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The support ViewPager under the library's own name, lazy as its name says: with an offscreen page limit of 0 it
 * loads only the page shown. The support pager always keeps the pages beside the current one; here those stand as
 * empty places until the user turns to them, and only then does the app's adapter make them.
 */
public class LazyViewPager extends ViewPager {

	/** The page listener the indicator forwards to. */
	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
	}

	/** A page not loaded yet */
	private static final Object PLACE = new Object();

	private int offscreenPageLimit = 1;

	public LazyViewPager(Context context) {
		super(context);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOffscreenPageLimit(int limit) {
		offscreenPageLimit = limit;
		super.setOffscreenPageLimit(limit);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter == null ? null : new Lazy(adapter));
	}

	/** The app's adapter */
	@Override
	public PagerAdapter getAdapter() {
		PagerAdapter adapter = super.getAdapter();
		return adapter instanceof Lazy ? ((Lazy) adapter).pages : adapter;
	}

	/** Hands every call on to the app's adapter, but makes a page beside the current one only when the limit allows. */
	private class Lazy extends PagerAdapter {
		final PagerAdapter pages;

		Lazy(PagerAdapter pages) {
			this.pages = pages;
			pages.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getCount() {
			return pages.getCount();
		}

		@Override
		public void startUpdate(ViewGroup container) {
			pages.startUpdate(container);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return offscreenPageLimit > 0 || position == getCurrentItem() ? pages.instantiateItem(container, position) : PLACE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (object != PLACE) {
				pages.destroyItem(container, position, object);
			}
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			if (object != PLACE) {
				pages.setPrimaryItem(container, position, object);
			} else {
				// The user turned to a page not loaded yet: the pager drops the place and asks for the page
				post(new Runnable() {
					@Override
					public void run() {
						notifyDataSetChanged();
					}
				});
			}
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			pages.finishUpdate(container);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return object != PLACE && pages.isViewFromObject(view, object);
		}

		@Override
		public int getItemPosition(Object object) {
			return object == PLACE ? POSITION_NONE : pages.getItemPosition(object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return pages.getPageTitle(position);
		}

		@Override
		public float getPageWidth(int position) {
			return pages.getPageWidth(position);
		}

		@Override
		public Parcelable saveState() {
			return pages.saveState();
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			pages.restoreState(state, loader);
		}
	}
}
