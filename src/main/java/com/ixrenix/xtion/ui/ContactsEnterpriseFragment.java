/*
 * Shows the default enterprise's contacts as a pinyin-sorted list with a letter side bar,
 * pull-to-refresh, a search popup, and menu actions for search and refresh. Event 337 downloads
 * the organisation structure and then the contacts, page by page, from the server. Event 368 reads
 * both from local storage and falls back to the server when no local contacts exist. Work starts
 * through UICore.eventTask with the codes that execute switches on, and results come back as
 * m_handler messages or posted runnables that update the views. contactList holds the raw contacts
 * of the current load, which showContactsLtView turns into list rows and a sorted pinyin/name list
 * for the adapter.
 */
package com.ixrenix.xtion.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.ContactDALEx;
import com.ixrenix.xtion.dalex.TimeDALEx;
import com.ixrenix.xtion.ui.adapter.ContactsEpAdapter;
import com.ixrenix.xtion.ui.base.BasicFragment;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.ui.bean.ContactBean;
import com.ixrenix.xtion.ui.contact.presenter.XwOrganstructPresenter;
import com.ixrenix.xtion.util.BasicUIEvent;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.Util;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.ClearEditText;
import com.ixrenix.xtion.widget.CustomListView;
import com.ixrenix.xtion.widget.CustomProgressBar;
import com.ixrenix.xtion.widget.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.Contact;
import ixrenix.software.model.Entity;

/**
 * Acts as its own Handler.Callback for the message codes in handleMessage, as the BasicUIEvent
 * target for the event codes in execute, and as the list's pull-to-refresh listener.
 */
public class ContactsEnterpriseFragment extends BasicFragment implements BasicUIEvent,Handler.Callback,CustomListView.OnRefreshListener{

	private LinearLayout mContentLayout;
	private RelativeLayout mNullLayout;
	private TextView m_tv_nodate; //ListView无数据提示框

	private CustomListView m_ContactLtView;
	private CustomProgressBar mProgressBar;

	private ContactsEpAdapter m_ContactsAdapter; //适配器
	/**
	 * Same list object the adapter was built with in initView, so clearing or filling it changes
	 * what the adapter shows once notifyDataSetChanged runs.
	 */
	private List<ContactBean> mContactsDateList; //数据
	/**
	 * Filled and cleared in step with mContactsDateList.
	 */
	private List<ContactBean> mContactsTempDateList;// 数据的备份
	private Handler m_handler; // 主线程消息处理
	/**
	 * Pinyin-key/name entries from the last showContactsLtView, sorted by key.
	 */
	List<Map.Entry<String, String>> infoIds;
	/**
	 * Full sorted list of maps with keys pinyin and name; it is given to the adapter and is the
	 * source for searchFilterData, and each showContactsLtView replaces it.
	 */
	private ArrayList<Map<String, String>> mark_list;
	/**
	 * Latest search result delivered by message 370.
	 */
	private ArrayList<Map<String, String>> serch_list;

	private XwOrganstructPresenter m_XwOrganstructPresenter;
    private ViewPagerIndicatorActivity mActivity;
    /**
     * Set in initData from TimeDALEx.check on ADDRESS_LIST; true sends the first load to the
     * server instead of local storage. Event 337 clears it.
     */
    boolean bIsTodayFirst = false; //判断是否第一次同步通讯录

	private int defaultEnterpriseNumber;

	/**
	 * Raw contacts of the current load: downContactsFromServer rebuilds it, getContactsFromLocal
	 * replaces it, and events 344 and 345 and message 343 with arg1 4 read it.
	 */
	private List<Entity.ContactObj> contactList = new ArrayList<Entity.ContactObj>();

	private QuickAlphabeticBar m_SideBar; // 首字母导航控件

	/**
	 * True while a server download or a list build runs in execute. downContactsFromServer returns
	 * at once while it is set, and the menu refresh and pull-down skip doRefresh.
	 */
	private boolean isRefreshing = false; //是否正在刷新

	private RelativeLayout m_GroupStructure;

	private PopupWindow mPop = null;

	private boolean bRefrushCompleted = true; //标识刷新是否完成

	/**
	 * 搜索输入框对象
	 */
	private ClearEditText mSearchEText;
	/**
	 * Set by a pull-down refresh so that events 337 and 368 send message 339 to stop the list's
	 * refresh animation.
	 */
	private boolean isDropdownRefrush = false;

	/**
	 * Array copy of contactList made after a non-empty download; event 345 saves it through
	 * ContactDALEx.
	 */
	private Entity.ContactObj[] mContacts;

	public ContactsEnterpriseFragment() {}

	/**
	 * Lets the fragment use the host activity before onCreate; the no-argument constructor leaves
	 * mActivity null until onCreate fills it from getActivity.
	 */
	public ContactsEnterpriseFragment(ViewPagerIndicatorActivity activity){
		mActivity = activity;

		// Pans the window so the focused input stays visible above the soft keyboard, rather than
		// resizing the layout.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Messages sent to m_handler are delivered to handleMessage because this fragment is the
		// callback.
		m_handler = new Handler(this);
		if(mActivity == null){
			mActivity = (ViewPagerIndicatorActivity)getActivity();
		}

		// Remembered so onResume can detect a switch of default enterprise.
		defaultEnterpriseNumber = AppContext.getInstance().getDefaultEnterprise();
		setHasOptionsMenu(true);

		bRefrushCompleted = true;
	}

	@Override
	public void onResume() {
		// Reloads from the server only when the default enterprise changed since the last load or
		// AppContext.isDown is set; the flag is cleared here so one request causes one reload. The
		// lists exist by now because onViewCreated runs before onResume.
		if(defaultEnterpriseNumber != AppContext.getInstance().getDefaultEnterprise() || AppContext.getInstance().isDown){
			defaultEnterpriseNumber = AppContext.getInstance().getDefaultEnterprise();
			mContactsDateList.clear();
			mContactsTempDateList.clear();
			AppContext.getInstance().isDown = false;

			bRefrushCompleted = true;

			loadContacts();
		}

		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.frament_contacts_layout, null);
		return contentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView must run first, because initData may start a load that uses the adapter, lists
		// and progress bar it creates.
		initView(view);
		initData();
		setOnListener();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The two items are added only while the host's current fragment is a
		// ContactsIndexFragment; otherwise the menu is left untouched.
		if (mActivity.getCurrentFragment() instanceof ContactsIndexFragment) {
			if (menu == null)
				return;
			menu.clear();

			// 385: 搜索联系人
			menu.add(0, 385, 0,
					XtionApplication.getInstance().getResources().getString(R.string.ui_search_contact))
					.setIcon(R.drawable.img_blue_search)
					.setShowAsAction(
							MenuItem.SHOW_AS_ACTION_ALWAYS);

			// 384: 更新通讯录
			menu.add(0, 384, 0, XtionApplication.getInstance().getResources().getString(R.string.ui_update_address_book))
			.setIcon(R.drawable.img_blue_refrush)
			.setShowAsAction(
					MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Refresh needs a network and an idle fragment. The method returns true for every item,
		// handled or not.
		switch (item.getItemId()) {
            case 384: //更新通讯录
            	if (Util.checkNetworkAvailable(mActivity)) {
					if (!isRefreshing) {
						doRefresh();
					}
                } else {
                	mActivity.showSnackBar(XtionApplication.getInstance().getResources().getString(R.string.ui_network_not_available));
                }
            	break;
            case 385: //搜索联系人
				SearchPopWindow();
            	break;
            default:
                  break;
        }
		return true;
	}

	/**
	 * 在ViewPager中的ListView下拉刷新
	 */
	@Override
	public void onRefresh() {
		// If a load is already running, the pull-down is ended at once through message 339 instead
		// of starting another.
		if (!isRefreshing) {
			isDropdownRefrush = true;
			doRefresh();
		} else {
			// 339: 下拉刷新完成
			m_handler.obtainMessage(339)
					.sendToTarget();
		}
	}

	public void RefreshContacts() {
		loadContacts();
	}

	public void setOnListener() {
		m_ContactLtView.setonRefreshListener(this);
	}

	private void initView(View parentView) {
		mNullLayout = (RelativeLayout) parentView.findViewById(R.id.ll_nulllayout);
		mContentLayout = (LinearLayout) parentView.findViewById(R.id.ll_contentlayout);
		mNullLayout.setVisibility(View.GONE);
		mContentLayout.setVisibility(View.VISIBLE);
		m_tv_nodate = (TextView) parentView.findViewById(R.id.tv_nodata);
		m_tv_nodate.setText(getResources().getString(R.string.empty_message));

		m_SideBar = (QuickAlphabeticBar) parentView.findViewById(R.id.sidrbar);
		m_ContactLtView = (CustomListView) parentView.findViewById(R.id.country_lvcountry);
		mContactsTempDateList = new ArrayList<ContactBean>();
		mContactsDateList = new ArrayList<ContactBean>();

		// The adapter keeps mContactsDateList itself, so later changes to that list reach it
		// directly.
		m_ContactsAdapter = new ContactsEpAdapter(mActivity,this.mContactsDateList,m_SideBar);
		mark_list = new ArrayList<Map<String, String>>();

		// Starts empty; showContactsLtView later replaces it with the sorted pinyin list.
		m_ContactsAdapter.setSearchLists(mark_list);

		m_ContactLtView.setAdapter(m_ContactsAdapter);

		mProgressBar = (CustomProgressBar) parentView.findViewById(R.id.progressbar);

		m_GroupStructure = (RelativeLayout) parentView.findViewById(R.id.rt_group);

		m_GroupStructure.setVisibility(View.VISIBLE);
		m_GroupStructure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent it = new Intent(getActivity(), OrganizationStructActivity.class);
				startActivity(it);
			}
		});

		// The screen width is passed to the side bar after the bar is bound to the root view and
		// the list.
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		/*
		 * 初始化右侧首字母导航条，并传入当前Fragment的view
		 */
		this.m_SideBar.init(parentView);
		/*
		 * 设置listview
		 */
		this.m_SideBar.setListView(m_ContactLtView);

		this.m_SideBar.setVisibility(View.VISIBLE);
		/*
		 * 传入屏幕宽度
		 */
		this.m_SideBar.widthPixelsOfPhone(widthPixels);
	}

	/**
	 * Matches the filter against the name of each entry in mark_list, the full sorted list. Every
	 * search therefore starts from all contacts rather than from the previous result, and matches
	 * keep their sorted order. The result reaches the adapter through message 370.
	 */
	private void searchFilterData(String filterStr) {
		ArrayList<Map<String, String>> results = new ArrayList<Map<String, String>>();
		for (int i = 0; i < mark_list.size(); i++) {

			if (StringUtil.isSearchSucess(String.valueOf(filterStr), mark_list.get(i).get("name").toString())) {

				Map<String, String> serch_map = new HashMap<String, String>();
				serch_map.put("pinyin", mark_list.get(i).get("pinyin").toString());
				serch_map.put("name", mark_list.get(i).get("name").toString());
				results.add(serch_map);
			}
		}

		// 370: 搜索结果更新
		m_handler.obtainMessage(370, results)
				.sendToTarget();
	}

	/**
	 * Nothing is loaded when no default enterprise is set (number 0). Otherwise TimeDALEx.check on
	 * ADDRESS_LIST decides: true downloads from the server through loadContacts, and false reads
	 * local data through event 368.
	 */
	private void initData() {
		m_XwOrganstructPresenter = new XwOrganstructPresenter();
		m_XwOrganstructPresenter
				.setEAccountNumber(AppContext.getInstance().getEAccount());
		m_XwOrganstructPresenter.setEnterpriseNumber(AppContext.getInstance()
				.getDefaultEnterprise());
		if (defaultEnterpriseNumber != 0) {
			bIsTodayFirst = TimeDALEx.get().check("ADDRESS_LIST");
			if (bIsTodayFirst) {
                loadContacts();
			}else{
				// 368: 从本地加载联系人
				UICore.eventTask(this,mActivity,368,null,null);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 338:// 联系人信息回调
			// arg1 0 is sent by getContactsFromLocal after a non-empty local read and leads to
			// event 344, which builds the list from contactList.
			if(msg.arg1 == 0){
				UICore.eventTask(this, mActivity,344, null, null);
			}else{
				showNullView();
			}
			break;
		case 339:// 下拉刷新
			m_ContactLtView.onRefreshComplete();
			break;
		case 370: // 搜索联系人数据信息
			// An empty result switches to the empty view; any match shows the list again.
			serch_list = (ArrayList<Map<String, String>>) msg.obj;
			updateContactAdpter(serch_list);
			if (serch_list.isEmpty()) showNullView(); else showContentView();
			break;

		// arg1 selects the progress action. 1 shows the bar at arg2, 2 hides it and ends the
		// refresh, and 3 only moves it. 4 ends a finished download and hands the contacts to event
		// 345 for saving and display.
		case 343: // 进度条更新
			final String title = (String) msg.obj;
			mProgressBar.setProgressTitle(title);
			if (msg.arg1 == 1) {
				mProgressBar.setProgress(msg.arg2);
				mProgressBar.setVisibility(View.VISIBLE);
			} else if (msg.arg1 == 2) {
				mProgressBar.setProgress(msg.arg2);
				mProgressBar.setVisibility(View.GONE);
				bRefrushCompleted = true;
			} else if (msg.arg1 == 3){
				mProgressBar.setProgress(msg.arg2);
			} else if (msg.arg1 == 4)  {
				mProgressBar.setVisibility(View.GONE);
				bRefrushCompleted = true;

				// The local contact table is cleared here only when the download brought contacts,
				// so an empty download leaves stored contacts in place at this step.
				ContactDALEx DALEx = new ContactDALEx();
				if (contactList.size() > 0) {
					DALEx.clearTable();
				}
				
				// 停止刷新动画
				m_ContactLtView.onRefreshComplete();

				// With contacts, event 345 saves mContacts and rebuilds the list; with none, the
				// empty view is shown.
				if(contactList.size() > 0){
					if(contactList != null && contactList.size() > 0){
						UICore.eventTask(this, mActivity,345, null, null);
					}
					else{
						showNullView();
					}
				} else {
					showNullView();
				}
			}
			break;
		}
		return false;
	}

	@Override
	public void execute(int mes, Object obj) {
		switch (mes) {
		// The structure comes first and is stored in the presenter with setDirectotyObj;
		// showContactsLtView later reads department names from the presenter. If the structure
		// fails, the contact download is skipped and the bar is hidden through message 343 with
		// arg1 2.
		case 337: //联系人结构直接从服务器下载
			bIsTodayFirst = false;
			String title = XtionApplication.getInstance().getResources().getString(R.string.ui_get_enterprise_structure);
			m_handler.obtainMessage(343, 1, 0, title).sendToTarget();
			boolean bOrganstructSuccess = downOrganStructFromServer();
			if(bOrganstructSuccess){
				title = XtionApplication.getInstance().getResources().getString(R.string.ui_get_enterprise_address_book);
				m_handler.obtainMessage(343, 1, 0, title).sendToTarget();
				// A0, 1 and 1 are passed as the nodecode, nodetype and detailtype query
				// conditions.
				downContactsFromServer("A0", "1", "1");
			}else{
				title = XtionApplication.getInstance().getResources().getString(R.string.ui_get_enterprise_structure_fail);
				m_handler.obtainMessage(343, 2, 0, title).sendToTarget();
			}
			// A pull-down refresh ends its animation here, whether the download worked or not.
			if (isDropdownRefrush) {
				m_handler.obtainMessage(339).sendToTarget();
			}
			break;
		// On structure success the local contacts are read, which may fall back to a server
		// download. On failure the bar is hidden through message 343 with arg1 2.
		case 368: //联系人结构直接从本地获取
			title = XtionApplication.getInstance().getResources().getString(R.string.ui_get_enterprise_structure);
			m_handler.obtainMessage(343, 1, 0, title).sendToTarget();
			boolean bOrganLocalstructSuccess = getOrganStructFromLocal();
			if(bOrganLocalstructSuccess){
				title = XtionApplication.getInstance().getResources().getString(R.string.ui_get_enterprise_address_book);
				m_handler.obtainMessage(343, 1, 0, title).sendToTarget();
				getContactsFromLocal();
				if (isDropdownRefrush) {
					m_handler.obtainMessage(339).sendToTarget();
				}
			} else {
				title = XtionApplication.getInstance().getResources().getString(R.string.ui_get_enterprise_structure_fail);
				m_handler.obtainMessage(343, 2, 0, title).sendToTarget();
			}
			break;
		// Reached from message 343 with arg1 4 after a download. The table is replaced with
		// mContacts and the list is rebuilt from contactList, with isRefreshing set meanwhile.
		// Exceptions are only logged, and the finally block always clears the flag.
		case 345: //联系人从服务器下载过来，保存到本地，并显示在界面上
			 try {
				 isRefreshing = true;
				 /*
				  * 先清空本地通讯录列表
				  */
				 ContactDALEx contactDALExIn = new ContactDALEx();
				 contactDALExIn.clearTable();

			    /*
			     * 并用新的列表数据更新它
			     */
			    ContactDALEx contactDAL = new ContactDALEx();
			    // mContacts is only assigned after a non-empty download. When it is null, the
			    // table stays empty and the list is not rebuilt.
			    if (null != mContacts)
			    {
					contactDAL.save(mContacts);
					showContactsLtView(contactList);
			    }
			 } catch (Exception e) {
				 Log.d("ContactsEnterpriseFragment", "exception: " + e.getMessage());
			 } finally {
				 isRefreshing = false;
			 }
			 break;
		case 344: //刷新联系人
			try{
				isRefreshing = true;
				showContactsLtView(contactList);
			} catch (Exception e){
				Log.d("ContactsEnterpriseFragment", "exception: " + e.getMessage());
			} finally {
				isRefreshing = false;
			}
			break;
		case 370: //搜索联系人关键字
			// A null text is searched as an empty string, and surrounding spaces are trimmed.
			String filterStr = obj == null ? "" : obj.toString().trim();
			searchFilterData(filterStr);
			break;
		}
	}

	/**
	 * Downloads the contacts matching the three conditions into contactList, in pages of 100, and
	 * reports through message 343. arg1 3 follows each page, arg1 4 with progress 100 marks the
	 * end, and arg1 2 marks a count that is not positive or a call that throws. It returns at once
	 * if isRefreshing is set, and the finally block clears that flag.
	 */
	private void downContactsFromServer(String nodecode, String nodetype, String detailtype){
		if(isRefreshing)
			return ;
		try {
			isRefreshing = true;

			int nEachCount = 100; //每次下载数量
			int pageSize = 0;//需要下载多少次
			Contact cont = new Contact();
			Entity.DictionaryObj[] condition = new Entity.DictionaryObj[3];
			Entity.DictionaryObj dictionary0 = new Entity().new DictionaryObj();
			dictionary0.Itemcode = "nodecode";
			dictionary0.Itemname = nodecode;
			condition[0] = dictionary0;

			Entity.DictionaryObj dictionary1 = new Entity().new DictionaryObj();
			dictionary1.Itemcode = "nodetype";
			dictionary1.Itemname = nodetype;
			condition[1] = dictionary1;

			Entity.DictionaryObj dictionary2 = new Entity().new DictionaryObj();
			dictionary2.Itemcode = "detailtype";
			dictionary2.Itemname = detailtype;
			condition[2] = dictionary2;

			int nContactsCount = cont.getEntcontactsCountbyCondition(AppContext.getInstance().getDefaultEnterprise(), AppContext.getInstance().getEAccount(), condition);
			// Page count from the reported total: 1 to 100 gives one page, and above 100 it is
			// count/100 + 1. So 250 gives 3 pages, and 200 also gives 3, the last one requested
			// past the end. 0 gives none; a negative count matches no branch, leaves pageSize 0
			// and takes the failure path.
			if (nContactsCount > 0 && nContactsCount <= 100) {
				pageSize = 1;
			} else if (nContactsCount > 100) {
				pageSize = nContactsCount / nEachCount + 1;
			} else if (nContactsCount == 0) {
				pageSize = 0;
			}
			if (pageSize > 0) {
				  // contactList is emptied before the pages are added, so a refresh replaces the
				  // contacts rather than appending to them.
				  if (contactList == null) {
					  contactList = new ArrayList<Entity.ContactObj>();
				  } else {
					  contactList.clear();
				  }

				  for (int i=0; i < pageSize; i++) {
					  int nPagenum = i + 1;
					  Entity.ContactObj[] objs = new Entity.ContactObj[nEachCount];
					  Entity.ContactObj[] tmpObj = cont.getEntContactByCondition(AppContext.getInstance().getDefaultEnterprise(), AppContext.getInstance().getEAccount(), condition, nPagenum, nEachCount);
					  // A null or empty page is skipped, and the loop goes on with the next page.
					  if (null != tmpObj && tmpObj.length > 0) {
						  contactList.addAll(Arrays.asList(tmpObj));
					  }

					  // Integer percentage of pages done: with 3 pages it reports 33, 66 and 100.
					  int nCurrentProgressnum = ((i+1) * 100 ) / pageSize;
					  String title = XtionApplication.getInstance().getResources().getString(R.string.ui_get_enterprise_address_book);
					  m_handler.obtainMessage(343, 3, nCurrentProgressnum,title).sendToTarget();
				  }
					// mContacts is reassigned only when something was fetched. Message 343 with
					// arg1 4 is sent either way, and handleMessage then decides by contactList's
					// size.
					if (contactList.size() > 0){
						mContacts = contactList.toArray(new Entity.ContactObj[contactList.size()]);
					}
					String title = XtionApplication.getInstance().getResources().getString(R.string.ui_get_address_book_ok);
					m_handler.obtainMessage(343, 4, 100, title).sendToTarget();
			} else {
				Log.v("Log---------","没有下载到通讯录 或联系人数为0，或者 网络失败...");
				String title = XtionApplication.getInstance().getResources().getString(R.string.ui_download_address_book_fail);
				m_handler.obtainMessage(343, 2, 0,title).sendToTarget();
			}
		} catch (Exception e) {
			Log.d("Downloading contacts from server:", "exception: " + e.getMessage());
			String failTitle = XtionApplication.getInstance().getResources().getString(R.string.ui_download_address_book_fail);
			m_handler.obtainMessage(343, 2, 0, failTitle).sendToTarget();
		} finally {
			isRefreshing = false;
		}
	}

	/**
	 * A non-empty local list is shown through message 338 (then event 344), and the bar is hidden
	 * at 100. An empty or null list keeps the bar visible with a failure title and downloads from
	 * the server instead.
	 */
	private void getContactsFromLocal(){
		contactList = m_XwOrganstructPresenter.getContactsFromLocal();
		if (null != contactList && contactList.size() > 0) {
			Log.v("Contacts+++++++++######################","从本地获取通讯录成功->总计："+contactList.size() + "条");
			m_handler.obtainMessage(338, 0,0).sendToTarget();
			String title = XtionApplication.getInstance().getResources().getString(R.string.ui_get_enterprise_address_book_ok);
			m_handler.obtainMessage(343, 2, 100, title).sendToTarget();
		} else{
			Log.v("Contacts+++++++++######################","从本地获取通讯录失败，重新从服务器下载通讯录！");
			String title = XtionApplication.getInstance().getResources().getString(R.string.ui_get_local_address_book_fail);
			m_handler.obtainMessage(343, 1, 0, title).sendToTarget();
			downContactsFromServer("A0", "1", "1");
		}
	}

	/**
	 * Fetches the directory from the server (argument true) and stores it in the presenter even
	 * when null; null counts as failure.
	 */
	private boolean downOrganStructFromServer(){
		  Entity.DirectoryObj[] dirs = m_XwOrganstructPresenter.getContactsDirs(true);
		  m_XwOrganstructPresenter.setDirectotyObj(dirs);
		  return dirs != null ? true:false;
	}

	/**
	 * Argument false reads the stored directory; it is stored in the presenter even when null, and
	 * null counts as failure.
	 */
	private boolean getOrganStructFromLocal(){
		Entity.DirectoryObj[] dirs = m_XwOrganstructPresenter.getContactsDirs(false);
		m_XwOrganstructPresenter.setDirectotyObj(dirs);
		return dirs != null ? true:false;
	}

	/**
	 * Turns raw contacts into ContactBean rows and builds the sorted pinyin list. View and list
	 * changes are posted to m_handler in three runnables, which run in posting order. The first
	 * clears the old rows, the second adds the new rows and shows the list, and the third gives
	 * the adapter the new search list and scrolls to the top.
	 */
	private void showContactsLtView(List<Entity.ContactObj> contacts){
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				if (null != mContactsDateList && mContactsDateList.size() > 0) {
					mContactsDateList.clear();
					mContactsTempDateList.clear();
					m_ContactsAdapter.notifyDataSetChanged();
				}
			}
		});
		final List<ContactBean> tempList = new ArrayList<ContactBean>();
		for (Entity.ContactObj contact : contacts) {
			ContactBean user = new ContactBean();
			user.setContactnumber(contact.contactnumber);
			user.setName(contact.username);
			user.setPhonenumber(contact.userinfo.mobile);
			user.setTelenumber(contact.userinfo.landline);
			user.setEmail(contact.userinfo.email);

			// Without a nodecode the row gets no department or organisation title. With one, an
			// empty lookup result is stored as an empty string.
			if(contact.nodecode != null){
				String content = m_XwOrganstructPresenter.getContactAllOrgDirTitle(contact.nodecode);
				if (!content.equals("")) {
					user.setContent(content);
				} else {
					user.setContent("");
				}

				String departname = m_XwOrganstructPresenter.getDepartname(contact.nodecode);
				if(!departname.equals("")){
					user.setDepartname(departname);
				}else
				{
					user.setDepartname("");
				}
			}
			tempList.add(user);
		}

		// An empty contacts list posts only the clearing runnable, so the old rows are removed but
		// mark_list and the visible layout stay as they were.
		if (tempList.size() > 0) {

			m_handler.post(new Runnable() {
				@Override
				public void run() {
					mContactsDateList.addAll(tempList);
					mContactsTempDateList.addAll(tempList);
					m_ContactsAdapter.notifyDataSetChanged();
					showContentView();
				}
			});

            // Keyed by the upper-cased spelling of the name, so two names with the same spelling
            // keep only the later one in mark_list, while both still appear as rows. Null names
            // are left out of this map.
            Map<String, String> map = new HashMap<String, String>();
            for (int i =0;i<tempList.size();i++)
            {
                String name = tempList.get(i).getName();
                if(name!=null){
                	String sortKey = StringUtil.chineseToSpell(name).toUpperCase();
                    map.put(sortKey, name);
                }
            }

            //按姓名拼音进行排序
            infoIds = new ArrayList<Map.Entry<String, String>>(map.entrySet());
			// Plain String order of the upper-cased keys, so a key starting with B comes before
			// one starting with C.
			Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>()
			{
				public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2)
				{
					return o1.getKey().toString().compareTo(o2.getKey());
				}
			});

            // A new list object is built, and the posted runnable hands that object to the
            // adapter.
            mark_list=new ArrayList<Map<String, String>>();
            for (int i =0;i<infoIds.size();i++)
            {
                //组装数据并初始化字母排序
                Map<String, String> listmap = new HashMap<String, String>();
                listmap.put("pinyin",infoIds.get(i).getKey());
                listmap.put("name", infoIds.get(i).getValue());
                mark_list.add(listmap);
            }

			m_handler.post(new Runnable() {
				@Override
				public void run() {
					m_ContactsAdapter.setSearchLists(mark_list);
					m_ContactsAdapter.notifyDataSetChanged();
					m_ContactLtView.setSelection(0);
				}
			});
		}
	}

    /**
     * Swaps the empty-data layout and the content layout by visibility only; showContentView does
     * the reverse.
     */
    private void showNullView(){
    	mNullLayout.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.GONE);
    }

    private void showContentView(){
    	mNullLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
    }

	/**
	 * Shows the search box as a focusable popup under the action bar. The PopupWindow is created
	 * once and reused, but a fresh layout is inflated and set as its content on each call, so each
	 * opening gets a new text box and new listeners.
	 */
	private void SearchPopWindow() {
		View layout = mActivity.getLayoutInflater().inflate(R.layout.layout_search_contact, null);
		if (mPop == null) {
			mPop = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		// Dismissed first so it can be shown again at the new position.
		if(mPop.isShowing()){
			mPop.dismiss();
		}
		mPop.setContentView(layout);
		ColorDrawable cd = new ColorDrawable(0);
	    mPop.setBackgroundDrawable(cd);
	    mPop.update();
	    mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        mPop.setAnimationStyle(R.style.Animations_PopDownMenu_Center);
        /*
         * 获取软件标题栏的高度
         */
        int nHight = Util.getASBarHight(mActivity);
		mSearchEText = (ClearEditText) layout.findViewById(R.id.filter_edit);
		// Anchored to the top of the window, centred, and moved down by the action bar height from
		// Util.getASBarHight.
		mPop.showAtLocation(m_ContactLtView, Gravity.TOP|Gravity.CENTER, 0, nHight);

		mSearchEText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			@Override
			public void afterTextChanged(Editable s){
				// Every edit starts event 370 with the whole current text, so the results follow
				// each keystroke.
				UICore.eventTask(ContactsEnterpriseFragment.this, mActivity, 370, null, s.toString());
			}
		});

		mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	public void showHideSideBar(boolean isShow) {
		if (isShow) {
			m_SideBar.setVisibility(View.VISIBLE);
		} else {
			m_SideBar.setVisibility(View.GONE);
		}
	}

	public void HideSideBarTextDialog() {
		m_SideBar.redrawSideBar();
	}

	private void doRefresh() {
		// bRefrushCompleted blocks a second refresh until the previous one finishes. It is reset
		// by message 343 with arg1 2 or 4, in onCreate, in onResume, or when no network is available.
		if (bRefrushCompleted) {
			bRefrushCompleted = false;
			mProgressBar.setProgress(0);
			this.mProgressBar.setVisibility(View.VISIBLE);
			if (mContentLayout.getVisibility() == View.GONE) {
				mContentLayout.setVisibility(View.VISIBLE);
			}
			RefreshContacts();
		} else {
			mActivity.showSnackBar(XtionApplication.getInstance().getResources().getString(R.string.ui_refreshing));
		}
	}

	/**
	 * Without a network a snackbar is shown, the refresh state is cleared, and the existing list stays as it is.
	 */
	private void loadContacts(){
		if(Util.checkNetworkAvailable(mActivity)){
			// 337: 从服务器下载组织结构和联系人
			UICore.eventTask(this, mActivity,337, null, null);
		}else{
			mActivity.showSnackBar(XtionApplication.getInstance().getResources().getString(R.string.ui_network_not_available));
			bRefrushCompleted = true;
			mProgressBar.setVisibility(View.GONE);
			m_ContactLtView.onRefreshComplete();
		}
	}

	/**
	 * Shows the given pinyin/name list through the adapter's search list. mark_list itself is left
	 * unchanged, so later searches still run over all contacts.
	 */
	private void updateContactAdpter(ArrayList<Map<String, String>> lists) {
		m_ContactsAdapter.setSearchLists(lists);
		m_ContactsAdapter.notifyDataSetChanged();
	}
}
