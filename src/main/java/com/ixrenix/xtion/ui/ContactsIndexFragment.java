package com.ixrenix.xtion.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.CustomViewPager;
import com.viewpagerindicator.LazyViewPager;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.TitleProvider;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.ui.base.BasicFragment;
import com.ixrenix.xtion.ui.base.RecentlyChatFragment;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;

import java.util.ArrayList;

/**
 * 通讯录页：最近聊天（聊天功能开启时）和企业通讯录两个标签
 */
public class ContactsIndexFragment extends BasicFragment {

	/**
	 * 最近聊天列表的刷新接口
	 */
	public interface RecentlyIViewEx {
		void updateRectentlyList();
	}

	private ViewPagerIndicatorActivity mActivity;
	private ContactsTabAdapter mAdapter;
	private CustomViewPager mPager;
	private TabPageIndicator mIndicator;

	private RecentlyChatFragment mRecentlyChatFragment;

	public ContactsIndexFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (ViewPagerIndicatorActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.contacts_index_layout, container, false);
		mPager = (CustomViewPager) mainView.findViewById(R.id.pager);
		mIndicator = (TabPageIndicator) mainView.findViewById(R.id.indicator);

		mAdapter = new ContactsTabAdapter(getChildFragmentManager());
		if (Consts.chat_func_isdisplay) {
			mRecentlyChatFragment = new RecentlyChatFragment();
			mAdapter.addFragment(getString(R.string.ui_cif_recently_chat), mRecentlyChatFragment);
		}
		mAdapter.addFragment(getString(R.string.ui_cif_enterprise_contacts), new ContactsEnterpriseFragment(mActivity));

		mPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mPager);
		mPager.setOffscreenPageLimit(1);
		mIndicator.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 每个标签的菜单不同，切换后重建菜单
				mActivity.supportInvalidateOptionsMenu();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		return mainView;
	}

	/**
	 * 收到聊天消息更新时刷新最近聊天列表
	 */
	public void updateRectentlyList() {
		if (mRecentlyChatFragment != null && mRecentlyChatFragment.isAdded()) {
			mRecentlyChatFragment.updateRectentlyList();
		}
	}

	/**
	 * 标签页适配器，每个标签的 Fragment 只创建一次
	 */
	public class ContactsTabAdapter extends FragmentPagerAdapter implements TitleProvider {
		private ArrayList<String> titles = new ArrayList<String>();
		private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

		public ContactsTabAdapter(FragmentManager fm) {
			super(fm);
		}

		public void addFragment(String title, Fragment fragment) {
			titles.add(title);
			fragments.add(fragment);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			if (item instanceof RecentlyChatFragment) {
				mRecentlyChatFragment = (RecentlyChatFragment) item;
			}
			return item;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		@Override
		public String getTitle(int position) {
			return titles.get(position);
		}
	}
}
