/*
 * Hosts two tabs in a pager with a tab indicator: the send queue and the history queue. The
 * adapter builds both fragment instances when they are added and publishes them through static
 * fields, which the menu and dialog handlers use to forward refresh and delete actions. Selecting
 * a tab rebuilds the action-bar menu, which can only happen once onCreateOptionsMenu has stored
 * the menu. Leaving through either the home button or the back key finishes the activity, saves an
 * empty send-queue value and plays the same exit animation.
 */
package com.ixrenix.xtion.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.viewpagerindicator.CustomViewPager;
import com.viewpagerindicator.LazyViewPager;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.TitleProvider;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.SystemSettingDALEx;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.util.ArrayList;

import ixrenix.software.easyinfo.logic.AppContext;

public class SendQueueManagerTabActivty extends BasicSherlockActivity{
	private SendQueueTabAdater mAdapter;
	private CustomViewPager mPager;
	private TabPageIndicator mIndicator;
	/**
	 * Index of the selected tab, set by the page listener; 0 is the send queue.
	 */
	public int currentItem;
	/**
	 * Set by the adapter in addFragment and re-pointed in instantiateItem when the fragment
	 * manager hands back a different instance; the handlers below call these directly, so they
	 * must be set before any menu item or dialog button fires.
	 */
	public static SendQueueManagerFragment sendQueueFragment;
	public static ViewHistroyAffairFragment historyAffairFragment;
	/**
	 * Stays null until onCreateOptionsMenu runs, so the two menu builders do nothing before that.
	 */
	private Menu menu;
	private final int MENU_REFRESH = 0;
	private final int MENU_DELETEALL = 9;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(XtionApplication.getInstance().getResources()
				.getString(R.string.ui_sqmt_send_queue_manager));
		setContentView(R.layout.information_index_tab);
		this.mAdapter = new SendQueueTabAdater(
				this.getSupportFragmentManager(), this);
		// The order of these two calls fixes the page positions: 0 is the send queue and 1 is the
		// history queue, which onPageSelected relies on.
		mAdapter.addFragment(
				XtionApplication.getInstance().getResources()
						.getString(R.string.ui_sqmt_send_queue),
				SendQueueManagerFragment.class, null);
		mAdapter.addFragment(
				XtionApplication.getInstance().getResources()
						.getString(R.string.ui_sqmt_history_queue),
				ViewHistroyAffairFragment.class, null);
		this.mPager = (CustomViewPager) this.findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		mPager.setOffscreenPageLimit(0);
		this.mIndicator = (TabPageIndicator) this.findViewById(R.id.indicator);
		mIndicator.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Position 0 gets the refresh item; any other position gets an empty menu.
				currentItem = position;
				if(currentItem == 0){
					setSendQueueMenu();
				}else{
					setViewHistoryMenu();
				}
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		mIndicator.setViewPager(mPager);

	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		// The first build assumes the first tab is showing.
		setSendQueueMenu();
		return true;
	}
	
	/**
	 * 设置标题栏的菜单选项
	 */
	private void setSendQueueMenu(){
		if(menu!=null)
			menu.clear();
		if(menu!=null){
			menu.clear();
			// A single always-visible item whose id, MENU_REFRESH, onOptionsItemSelected forwards
			// to the send-queue fragment.
			menu.add(0, MENU_REFRESH,0, XtionApplication.getInstance().getResources()
					.getString(R.string.ui_sqmt_refresh))
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
	}
	/**
	 * 设置标题栏的菜单选项
	 */
	private void setViewHistoryMenu(){
		// The history tab shows no menu items.
		if(menu!=null)
			menu.clear();
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_REFRESH:
			sendQueueFragment.menuRefresh();
			break;
		case MENU_DELETEALL:
			// The 3 passed here matches the what == 3 branch of sysMesPositiveButtonEvent, which
			// deletes the whole history.
			if(historyAffairFragment.listhasData){
				showChoseMes(XtionApplication.getInstance().getResources()
						.getString(R.string.ui_sqmt_ensure_delete_all),3);
			}else{
				setSysMes("历史事务为空");
			}
			
		
			break;
		case android.R.id.home:
			finish();
			new SystemSettingDALEx(AppContext.getContext()).saveSendQueue("");
			this.overridePendingTransition(R.anim.translate_left_out,
					R.anim.translate_right_out);
			break;
			
		}
		return true;
	}
	
	@Override
	public void sysMesPositiveButtonEvent(int what) {
		// Exceptions from the fragment deletes are printed rather than thrown out of the dialog
		// callback.
		try {
			if (what == 2) {
				historyAffairFragment.deleteCurrSendQueue();
			} else if (what == 3){
				historyAffairFragment.deleteAllSendQueue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}//end sysMesPositiveButtonEvent

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Checking for repeat count 0 means a held-down back key finishes the activity only
			// once.
			if (event.getRepeatCount() == 0) {
				finish();
				new SystemSettingDALEx(AppContext.getContext()).saveSendQueue("");
				this.overridePendingTransition(R.anim.translate_left_out,
						R.anim.translate_right_out);
			}
			break;

		default:
			break;
		}
		return false;
	}
	
	public class SendQueueTabAdater extends FragmentPagerAdapter implements
			TitleProvider {
		/**
		 * Both lists are appended together in addFragment, so index n in fragmentInfos gives the
		 * title of the page at index n in fragments.
		 */
		private final ArrayList<FragmentInfo> fragmentInfos = new ArrayList<FragmentInfo>();
		private Context mContext;
		private ArrayList<Fragment> fragments= new ArrayList<Fragment>();

		public SendQueueTabAdater(FragmentManager fm, Context context) {
			super(fm);
			mContext = context;
		}

		public void addFragment(String tag, Class<?> clss, Bundle args) {
			FragmentInfo fragmentInfo = new FragmentInfo(tag, clss, args);
			fragmentInfos.add(fragmentInfo);
			// Pages are created here, when they are added, rather than in getItem, which only
			// hands back these stored instances.
			Fragment fragment = Fragment.instantiate(mContext,
					fragmentInfo.clss.getName(), fragmentInfo.args);
		   if(clss.getName().equals(SendQueueManagerFragment.class.getName())){
			   sendQueueFragment = (SendQueueManagerFragment)fragment;
		   }else if(clss.getName().equals(ViewHistroyAffairFragment.class.getName())){
			   historyAffairFragment = (ViewHistroyAffairFragment)fragment;
		   }
		   fragments.add(fragment);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The manager may hand back a restored page instead of the stored one, so keep the one shown.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// Replacing the stored entry keeps getItem and the static fields pointing at the
			// fragment that is actually shown.
			if (fragments.get(position) != fragment) {
				fragments.set(position, fragment);
				if (fragment instanceof SendQueueManagerFragment) {
					sendQueueFragment = (SendQueueManagerFragment) fragment;
				} else if (fragment instanceof ViewHistroyAffairFragment) {
					historyAffairFragment = (ViewHistroyAffairFragment) fragment;
				}
			}
			return fragment;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public int getCount() {
			return fragments.size() ;
		}
		
		@Override
		public String getTitle(int position) {
			return fragmentInfos.get(position).tag;
		}

		protected final class FragmentInfo {
			private final String tag;
			private final Class<?> clss;
			private final Bundle args;

			protected FragmentInfo(String _tag, Class<?> _class, Bundle _args) {
				tag = _tag;
				clss = _class;
				args = _args;
			}
		}

		
	}
	
}//end class
