package com.ixrenix.xtion.ui.base;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.viewpagerindicator.CustomViewPager;
import com.viewpagerindicator.LazyViewPager;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.TitleProvider;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.ui.ContactsIndexFragment;
import com.ixrenix.xtion.ui.fragment.BusinessHallFragment;
import com.ixrenix.xtion.util.EnterpriseCommandsManager;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.model.Entity;

/**
 * 登录后的主界面：底部标签切换五个页面——业务、信息、通讯录、应用、设置。
 * 通知栏的入口（extra downloadSelected、Eventmsg 与 AppContext 的两个标志）在这里切到对应页面。
 */
public class ViewPagerIndicatorActivity extends BasicSherlockActivity {

	/** 信息页中需要刷新事务消息列表的界面 */
	public interface EventMsgUIView {
		void updateEventMessageList();
	}

	public static final int PAGE_BUSINESS = 0;
	public static final int PAGE_INFORMATION = 1;
	public static final int PAGE_CONTACTS = 2;
	public static final int PAGE_APPLICATION = 3;
	public static final int PAGE_SYSTEM = 4;
	/** Common_Handler 的消息：刷新信息标签上的消息数（AppContext.message_num） */
	public static final int REFRESH_MESSAGE_COUNT = 272;

	/** 后台任务：取应用页的应用列表 */
	private static final int LOAD_APPLICATIONS = 1301;

	/** 信息页 */
	public InformationIndexFragment mInformationIndexFragment;
	/** 信息页中当前选中的标签 */
	public int informationSelectedItem = 0;

	private ContactsIndexFragment mContactsIndexFragment;
	private NetAppFragment mAppFragment;
	private MainTabAdapter mAdapter;
	private CustomViewPager mPager;
	private TabPageIndicator mIndicator;

	/**
	 * 事务消息到达或更新时刷新信息页，聊天消息更新时刷新最近聊天；通知栏点击（action_receive_info）切到信息页
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("action_receive_info".equals(action)) {
				setCurrentPage(PAGE_INFORMATION);
			} else if ("xw.xtion.action.eventmsg.receiver".equals(action)) {
				markEventMessageTab();
				if (mInformationIndexFragment != null) {
					mInformationIndexFragment.updateEventMessageList();
				}
			} else if ("xw.xtion.action.chat.messageupdate".equals(action)) {
				if (mContactsIndexFragment != null) {
					mContactsIndexFragment.updateRectentlyList();
				}
			} else if (mInformationIndexFragment != null) {
				mInformationIndexFragment.updateEventMessageList();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarStyle(DEFAULT_ONLY_TITLE);
		setContentView(R.layout.main_viewpager);

		mAdapter = new MainTabAdapter(getSupportFragmentManager());
		mAdapter.addFragment(getString(R.string.base_vpia_business), new BusinessHallFragment());
		mInformationIndexFragment = new InformationIndexFragment();
		mAdapter.addFragment(getString(R.string.base_vpia_information), mInformationIndexFragment);
		mContactsIndexFragment = new ContactsIndexFragment();
		mAdapter.addFragment(getString(R.string.base_vpia_contacts), mContactsIndexFragment);
		mAppFragment = NetAppFragment.newInstance(new ArrayList<NetAppFragment.NetApp>());
		mAdapter.addFragment(getString(R.string.base_vpia_application), mAppFragment);
		mAdapter.addFragment(getString(R.string.base_vpia_system), new SystemFragment());

		mPager = (CustomViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		// 所有页面常驻，切换时不重建
		mPager.setOffscreenPageLimit(mAdapter.getCount() - 1);
		mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		mIndicator.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setTitle(mAdapter.getTitle(position));
				supportInvalidateOptionsMenu();
				if (position == PAGE_INFORMATION) {
					// 看到信息页：清除信息标签上的消息数
					AppContext.getInstance().message_num = 0;
					showMessageCount();
				}
				if (position == PAGE_INFORMATION && isBusinessMessageTabShown()) {
					// 看到事务消息列表：清除其标签上的标记与通知
					mInformationIndexFragment.mBusinessMessageFragment.initTabImage();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		setTitle(mAdapter.getTitle(PAGE_BUSINESS));

		IntentFilter filter = new IntentFilter();
		filter.addAction("xw.xtion.action.eventmsg.receiver");
		filter.addAction("xw.xtion.action.eventmsg.messageupdate");
		filter.addAction("xw.xtion.action.chat.messageupdate");
		filter.addAction("action_receive_info");
		registerReceiver(mReceiver, filter);

		selectPageByIntent(getIntent());
		UICore.eventTask(this, this, LOAD_APPLICATIONS, null, null);
	}

	/**
	 * 后台：从服务器数据源取应用页的应用列表（名称、图标、下载地址），在主线程中填入应用页
	 */
	@Override
	public void execute(int mes, Object obj) {
		if (mes != LOAD_APPLICATIONS) {
			return;
		}
		Entity.DataSourceMessageOutputObj out = Util.requestDataSource(getString(R.string.base_vpia_application_list),
				null, AppContext.getInstance().getDefaultEnterprise(), null);
		if (out == null || out.Values == null) {
			return;
		}
		final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Entity.RowObj row : out.Values) {
			Map<String, String> values = new HashMap<String, String>();
			for (int i = 0; row != null && row.Values != null && i < row.Values.length; i++) {
				values.put(row.Values[i].Itemcode.toLowerCase(Locale.ENGLISH), row.Values[i].Itemname);
			}
			rows.add(values);
		}
		runOnUiThread(new Runnable() {
			public void run() {
				List<NetAppFragment.NetApp> apps = new ArrayList<NetAppFragment.NetApp>();
				for (Map<String, String> values : rows) {
					NetAppFragment.NetApp app = new NetAppFragment.NetApp(ViewPagerIndicatorActivity.this);
					app.id = values.get("appid");
					app.setAppName(values.get("appname"));
					app.url = serverUrl(values.get("url"));
					app.icon = serverUrl(values.get("icon"));
					app.checkState();
					apps.add(app);
				}
				mAppFragment.notifyDataSetChanged(apps);
			}
		});
	}

	/** 服务器上的相对路径按设置中的文件地址（Consts.UPDATE_URL）补全 */
	private static String serverUrl(String path) {
		if (StringUtil.isBlank(path) || path.startsWith("http://") || path.startsWith("https://")) {
			return path;
		}
		return Consts.UPDATE_URL + (path.startsWith("/") ? path.substring(1) : path);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		selectPageByIntent(intent);
	}

	/**
	 * 通知栏入口：事务消息（Eventmsg，信息文件的带其通知号）与信息通知切到信息页上它所报的标签，
	 * 短信/下载完成（downloadSelected）切到应用页。
	 */
	private void selectPageByIntent(Intent intent) {
		AppContext app = AppContext.getInstance();
		// 业务消息隐藏时，其后的标签前移一位
		int shift = Consts.hide_business_event.equals("0") ? 0 : 1;
		if (intent != null && intent.getBooleanExtra("Eventmsg", false)) {
			informationSelectedItem = intent.getIntExtra("noticeId", 0) == EnterpriseCommandsManager.FILE_NOTIFICATION ? 2 - shift : 0;
			setCurrentPage(PAGE_INFORMATION);
		} else if (app.isInfoNotification2InfoItem()) {
			app.setInfoNotification2InfoItem(false);
			informationSelectedItem = 1 - shift;
			setCurrentPage(PAGE_INFORMATION);
		} else if (app.isSMSNotification2ApplicationItem()
				|| (intent != null && intent.getIntExtra("downloadSelected", 0) == 1)) {
			app.setSMSNotification2ApplicationItem(false);
			setCurrentPage(PAGE_APPLICATION);
		}
	}

	private void setCurrentPage(int page) {
		if (mPager != null && page < mAdapter.getCount()) {
			mPager.setCurrentItem(page);
			setTitle(mAdapter.getTitle(page));
		}
	}

	@Override
	protected void onCommonMessage(Message msg) {
		if (msg.what == REFRESH_MESSAGE_COUNT) {
			showMessageCount();
		} else {
			super.onCommonMessage(msg);
		}
	}

	/** 信息标签显示未读消息数（AppContext.message_num）与红点，为 0 时清除 */
	private void showMessageCount() {
		int count = AppContext.getInstance().message_num;
		String title = mAdapter.getTitle(PAGE_INFORMATION);
		TabPageIndicator.TabView tab = mIndicator.getTab(PAGE_INFORMATION);
		tab.getTextView().setText(count > 0 ? title + "(" + count + ")" : title);
		tab.setTextViewDrawable(null, null, count > 0 ? getResources().getDrawable(R.drawable.main_tab_badge) : null, null);
	}

	/** 新的事务消息：事务消息列表不在眼前时，在其标签上加红点（BusinessMessageFragment.initTabImage 清除） */
	private void markEventMessageTab() {
		InformationIndexFragment info = mInformationIndexFragment;
		if (info == null || info.mIndicator == null || !Consts.hide_business_event.equals("0")) {
			return;
		}
		if (isBusinessMessageTabShown()) {
			info.mBusinessMessageFragment.initTabImage();
		} else {
			info.mIndicator.getTab(0).setTextViewDrawable(null, null, getResources().getDrawable(R.drawable.main_tab_badge), null);
		}
	}

	/** 信息页正显示着事务消息标签 */
	private boolean isBusinessMessageTabShown() {
		return mPager.getCurrentItem() == PAGE_INFORMATION && mInformationIndexFragment != null
				&& mInformationIndexFragment.mBusinessMessageFragment != null && informationSelectedItem == 0;
	}

	/** 当前显示的页面 */
	public Fragment getCurrentFragment() {
		if (mPager == null || mAdapter == null) {
			return null;
		}
		return mAdapter.getItem(mPager.getCurrentItem());
	}

	/** 清除本程序的全部通知（注销时） */
	public void cancelNotify() {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(mReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * 页面在添加时创建并保存，getItem 总是返回同一实例。
	 */
	private class MainTabAdapter extends FragmentPagerAdapter implements TitleProvider {
		private final ArrayList<String> titles = new ArrayList<String>();
		private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();

		MainTabAdapter(FragmentManager fm) {
			super(fm);
		}

		void addFragment(String title, Fragment fragment) {
			titles.add(title);
			fragments.add(fragment);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// 界面重建时管理器交回恢复的页面：记下显示的这个，并让字段指向它
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			if (fragments.get(position) != fragment) {
				fragments.set(position, fragment);
				if (fragment instanceof InformationIndexFragment) {
					mInformationIndexFragment = (InformationIndexFragment) fragment;
				} else if (fragment instanceof ContactsIndexFragment) {
					mContactsIndexFragment = (ContactsIndexFragment) fragment;
				} else if (fragment instanceof NetAppFragment) {
					mAppFragment = (NetAppFragment) fragment;
				}
			}
			return fragment;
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
