package com.ixrenix.xtion.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.dalex.InfoNotiObjDALEx;
import com.ixrenix.xtion.dalex.TimeDALEx;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.Util;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.InformationMessage;
import ixrenix.software.model.Entity;
import ixrenix.util.binarystream.KeyValuePair;

/**
 * 信息通知标签页。列表、搜索、分组和收藏由 InformationFragment 实现，本页把它作为子 Fragment 放入，
 * 并把菜单转交给它。
 */
public class InformationNoticeFragment extends InfoFragment {

	private static final String TAG_LIST = "information_notice_list";

	private NoticeListFragment listFragment;

	public InformationNoticeFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.information_notice_container, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Fragment fragment = getChildFragmentManager().findFragmentByTag(TAG_LIST);
		if (fragment instanceof NoticeListFragment) {
			listFragment = (NoticeListFragment) fragment;
		} else {
			listFragment = new NoticeListFragment();
			getChildFragmentManager().beginTransaction()
					.replace(R.id.information_notice_container, listFragment, TAG_LIST).commit();
		}
		// 菜单只经由本页转交，系统不再直接分发给子 Fragment
		listFragment.setMenuVisibility(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		initTabImage();
	}

	/**
	 * 从服务器取信息通知列表存入本地；本地已有的通知保留阅读状态和收藏标记
	 */
	public static void saveNotices() {
		Entity.InfoNotiObj[] notices = InformationMessage.getInformationList(AppContext.getInstance().getSessionID(),
				AppContext.getInstance().getEAccount(), AppContext.getInstance().getDefaultEnterprise());
		InfoNotiObjDALEx infoNotiDALEx = new InfoNotiObjDALEx();
		for (int i = 0; notices != null && i < notices.length; i++) {
			if (notices[i] == null || notices[i].infonotiid == null) {
				continue;
			}
			// 读出与存回之间不许改收藏标记（InfoNotiObjDALEx.favorite 用同一把锁），否则这期间勾选的收藏被旧值盖掉
			synchronized (InfoNotiObjDALEx.class) {
				InfoNotiObjDALEx.InformationObj infoObj = infoNotiDALEx.getInformationById(notices[i].infonotiid.toString());
				if (infoObj == null) {
					infoObj = infoNotiDALEx.new InformationObj();
				}
				infoObj.infoNotiObj = notices[i];
				infoNotiDALEx.save(infoObj);
			}
		}
	}

	/**
	 * 重新读取本地的通知列表（新通知存入本地后）
	 */
	public void reloadList() {
		if (listFragment != null && listFragment.isAdded() && getActivity() instanceof BasicSherlockActivity) {
			UICore.eventTask(listFragment, (BasicSherlockActivity) getActivity(), NoticeListFragment.GET_INFORMATION_LIST, null, null);
		}
	}

	@Override
	public void initTabImage() {
		try {
			// 信息通知在业务消息显示时是第 2 个标签，否则是第 1 个
			ViewPagerIndicatorActivity mainActivity = (ViewPagerIndicatorActivity) getActivity();
			if (mainActivity != null && mainActivity.mInformationIndexFragment != null
					&& mainActivity.mInformationIndexFragment.mIndicator != null) {
				int tab = Consts.hide_business_event.equals("0") ? 1 : 0;
				mainActivity.mInformationIndexFragment.mIndicator.getTab(tab).setTextViewDrawable(null, null, null, null);
				// 新通知的提示（UICore.gotoMsgNotification）
				UICore.getInstance().doMsgNotification();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if (menu != null && listFragment != null && listFragment.isAdded()) {
			listFragment.onPrepareOptionsMenu(menu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (listFragment != null && listFragment.isAdded()) {
			return listFragment.onOptionsItemSelected(item);
		}
		return false;
	}

	/**
	 * 信息通知列表：数据取自本地信息通知表，刷新时先从服务器取列表存入本地
	 */
	public static class NoticeListFragment extends InformationFragment {

		/** InformationFragment 中"取列表"任务的编号 */
		private static final int GET_INFORMATION_LIST = 1;

		private HashMap<UUID, InfoNotiObjDALEx.InformationObj> informationMap = new HashMap<UUID, InfoNotiObjDALEx.InformationObj>();

		public NoticeListFragment() {
			super();
		}

		@Override
		public void refreshData() {
			saveNotices();
			// 重新读取本地列表
			execute(GET_INFORMATION_LIST, null);
		}

		@Override
		public ArrayList<InformationData> getAdapterData() {
			// 当天第一次（或收到新通知、企业数据有变后）先从服务器取列表
			if (TimeDALEx.get().check(TimeDALEx.INFORMATIONNOTICE)) {
				saveNotices();
			}
			ArrayList<InformationData> datas = new ArrayList<InformationData>();
			HashMap<UUID, InfoNotiObjDALEx.InformationObj> map = new HashMap<UUID, InfoNotiObjDALEx.InformationObj>();
			List<InfoNotiObjDALEx.InformationObj> list = new InfoNotiObjDALEx().getInformationList();
			if (list != null) {
				for (InfoNotiObjDALEx.InformationObj infoObj : list) {
					if (infoObj == null || infoObj.infoNotiObj == null) {
						continue;
					}
					InformationData data = new InformationData();
					data.uuid = infoObj.infoNotiObj.infonotiid;
					data.title = infoObj.infoNotiObj.title == null ? "" : infoObj.infoNotiObj.title;
					data.summary = infoObj.infoNotiObj.summy == null ? "" : infoObj.infoNotiObj.summy;
					data.date = infoObj.infoNotiObj.createdate == null ? "" : Util.getTime(infoObj.infoNotiObj.createdate);
					data.state = infoObj.state;
					data.favourite = infoObj.favorite;
					datas.add(data);
					map.put(data.uuid, infoObj);
				}
			}
			informationMap = map;
			return datas;
		}

		@Override
		public ArrayList<KeyValuePair> getGroupData() {
			ArrayList<KeyValuePair> groups = new ArrayList<KeyValuePair>();
			groups.add(new KeyValuePair("", XtionApplication.getInstance().getResources().getString(R.string.base_iff_all)));
			groups.add(new KeyValuePair("0", XtionApplication.getInstance().getResources().getString(R.string.fragment_bmf_unread)));
			groups.add(new KeyValuePair("1", XtionApplication.getInstance().getResources().getString(R.string.fragment_bmf_readed)));
			return groups;
		}

		@Override
		public void onConfirm(ArrayList<InformationData> datas) {
			if (datas == null) {
				return;
			}
			InfoNotiObjDALEx infoNotiDALEx = new InfoNotiObjDALEx();
			for (InformationData data : datas) {
				if (data.uuid != null) {
					infoNotiDALEx.favorite(data.uuid.toString(), data.favourite);
				}
			}
		}

		@Override
		public void OnItemClicked(int position) {
			if (position < 0 || getView() == null) {
				return;
			}
			ListView listView = (ListView) getView().findViewById(R.id.information_listview);
			// 列表第 0 行是下拉刷新的表头
			Object item = listView.getItemAtPosition(position + 1);
			if (!(item instanceof InformationData)) {
				return;
			}
			InfoNotiObjDALEx.InformationObj infoObj = informationMap.get(((InformationData) item).uuid);
			if (infoObj == null) {
				return;
			}
			Intent intent;
			if (Consts.MULTI_SERVER.equals("0")) {
				intent = new Intent(getActivity(), InformationNoticeDetailOldActivity.class);
				intent.putExtra("content", infoObj.infoNotiObj.summy);
			} else {
				intent = new Intent(getActivity(), InformationNoticeDetailActivity.class);
			}
			intent.putExtra("uuid", infoObj.infoNotiObj.infonotiid.toString());
			intent.putExtra("path", infoObj.path);
			intent.putExtra("favorite", infoObj.favorite);
			intent.putExtra("title", infoObj.infoNotiObj.title);
			intent.putExtra("time", infoObj.infoNotiObj.createdate == null ? "" : Util.getTime(infoObj.infoNotiObj.createdate));
			intent.putExtra("createor", infoObj.infoNotiObj.createor);
			startActivity(intent);
			infoObj.state = 1;
			new InfoNotiObjDALEx().update(infoObj);
		}
	}
}
