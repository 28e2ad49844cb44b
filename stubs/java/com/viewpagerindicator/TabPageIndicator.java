// Stand-in for the ViewPagerIndicator library fork (com.viewpagerindicator), which no registry serves: the row of page tabs.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes one TabView per page of the pager, titled by the adapter's TitleProvider (or its page
 * title). A tab click switches the pager to that page unless the click listener refuses it; the
 * tab of the current page is selected.
 */
public class TabPageIndicator extends HorizontalScrollView {

	/** Asked before a tab click switches pages; false keeps the current page. */
	public interface TabPageOnclickLister {
		boolean onTabClick(View view);
	}

	/** One tab: its title in a TextView that can carry compound drawables. */
	public static class TabView extends LinearLayout {

		private final TextView textView;
		private boolean finish;

		public TabView(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine(true);
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
			textView.setPadding(pad, pad, pad, pad);
			addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}

		public void setFinish(boolean finish) {
			this.finish = finish;
		}

		public boolean isFinish() {
			return finish;
		}

		public void setTextViewDrawable(Drawable left, Drawable top, Drawable right, Drawable bottom) {
			textView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
		}

		public TextView getTextView() {
			return textView;
		}
	}

	private final LinearLayout tabLayout;
	private final List<TabView> tabs = new ArrayList<TabView>();
	private ViewPager viewPager;
	private LazyViewPager.OnPageChangeListener listener;
	private TabPageOnclickLister tabClickListener;
	private int currentIndex;

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (listener != null) {
				listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			select(position);
			if (listener != null) {
				listener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (listener != null) {
				listener.onPageScrollStateChanged(state);
			}
		}
	};

	private final OnClickListener tabClick = new OnClickListener() {
		@Override
		public void onClick(View view) {
			if (tabClickListener != null && !tabClickListener.onTabClick(view)) {
				return;
			}
			int index = tabs.indexOf(view);
			if (index >= 0 && viewPager != null) {
				viewPager.setCurrentItem(index);
			}
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Builds the tabs from the pager's adapter, which must be set first. */
	public void setViewPager(LazyViewPager pager) {
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(pageListener);
		}
		viewPager = pager;
		pager.addOnPageChangeListener(pageListener);
		tabLayout.removeAllViews();
		tabs.clear();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter instanceof TitleProvider ? ((TitleProvider) adapter).getTitle(i) : adapter.getPageTitle(i);
			TabView tab = new TabView(getContext());
			tab.getTextView().setText(title == null ? "" : title);
			tab.setFocusable(true);
			tab.setOnClickListener(tabClick);
			tabs.add(tab);
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		select(pager.getCurrentItem());
	}

	public void setOnPageChangeListener(LazyViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void setTabPageOnClickListener(TabPageOnclickLister listener) {
		this.tabClickListener = listener;
	}

	public TabView getTab(int index) {
		return tabs.get(index);
	}

	public int getTabCount() {
		return tabs.size();
	}

	/** -1 for a tab that is not one of this indicator's. */
	public int getTabIndex(TabView tab) {
		return tabs.indexOf(tab);
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	/** Switches the pager to the page (and so selects its tab). */
	public void setCurrentItem(int index) {
		if (viewPager != null) {
			viewPager.setCurrentItem(index);
		}
		select(index);
	}

	private void select(int index) {
		currentIndex = index;
		for (int i = 0; i < tabs.size(); i++) {
			boolean selected = i == index;
			tabs.get(i).setSelected(selected);
			if (selected) {
				final TabView tab = tabs.get(i);
				post(new Runnable() {
					@Override
					public void run() {
						smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
					}
				});
			}
		}
	}
}
