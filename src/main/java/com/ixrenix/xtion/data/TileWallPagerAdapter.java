package com.ixrenix.xtion.data;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 磁贴墙的翻页适配器，每页是一个现成的 View（一般是 GridView）。
 */
public class TileWallPagerAdapter extends PagerAdapter {
	private List<View> mViews = new ArrayList<View>();

	public TileWallPagerAdapter() {
	}

	/**
	 * 在末尾加一页
	 */
	public int addView(View view) {
		mViews.add(view);
		notifyDataSetChanged();
		return mViews.size() - 1;
	}

	/**
	 * 移除第 position 页，页码超出时不做处理
	 */
	public int removeView(ViewPager pager, int position) {
		if (position < 0 || position >= mViews.size()) {
			return position;
		}
		View view = mViews.remove(position);
		pager.removeView(view);
		notifyDataSetChanged();
		return position;
	}

	public View getView(int position) {
		return mViews.get(position);
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		int index = mViews.indexOf(object);
		return index == -1 ? POSITION_NONE : index;
	}
}
