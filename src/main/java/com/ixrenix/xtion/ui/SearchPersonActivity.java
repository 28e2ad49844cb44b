/*
 * Lets the user look up one user by number, or enterprises by number or by name, and then send a
 * friend request or a join-staff request for a row picked from the results. Menu choices pass an
 * action id to UICore.eventTask, with this activity as every callback, and execute switches on the
 * same ids to call the search, add-friend and apply methods. Those methods report back only by
 * posting to hLogin: what 1 carries a notice string and what 2 carries a result array, which
 * handleMessage passes to setSysMes or searchResult. The search page and the result page share
 * rootView and swap the children of my_body, and each rebuilds optionsMenu to match. searchType,
 * userinfo, enterpriseObj and selectedItemId carry the last search over to the request methods.
 */
package com.ixrenix.xtion.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.util.BasicUIEvent;
import com.ixrenix.xtion.util.PostExecuteEvent;
import com.ixrenix.xtion.util.PreExecuteEvent;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.Util;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.util.ArrayList;
import java.util.HashMap;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.Contact;
import ixrenix.software.model.Entity;

public class SearchPersonActivity extends BasicSherlockActivity implements
		Handler.Callback, BasicUIEvent, PreExecuteEvent, PostExecuteEvent {
	/**
	 * Built in onCreate on the thread running it, so handleMessage runs on that thread, and every
	 * result and notice from the action methods passes through it.
	 */
	private Handler hLogin;
	/**
	 * Null until onCreateOptionsMenu runs, and kept so the search and result pages can clear and
	 * refill it.
	 */
	private Menu optionsMenu;
	/**
	 * Used as the message what: 1 posts a notice string and 2 posts a result array.
	 */
	private int msgStyle = 0;
	/**
	 * Set to 11 for a user search, 21 for an enterprise search by number and 22 for an enterprise
	 * search by name; searchResult treats any value above 20 as enterprise results.
	 */
	private int searchType;
	/**
	 * Holds the single user from the last user search, and addFriend reads it at selectedItemId.
	 */
	private Entity.UserInfoObj[] userinfo;
	private Entity.EnterpriseObj[] enterpriseObj;
	/**
	 * These menu item ids are also the action ids that execute switches on, so they must stay
	 * distinct from each other and from android.R.id.home.
	 */
	private final int SEARCH = 0;
	private final int APPLYSTAFF = 1;
	private final int ADDMEN = 2;
	private final int BACK = 3;
	/**
	 * Row index into userinfo or enterpriseObj for the request actions, reset to 0 whenever a
	 * result list is built.
	 */
	private int selectedItemId = 0;
	/**
	 * Frame layout inflated once in onCreate and reused by both pages, which only swap what sits
	 * in its my_body container.
	 */
	private View rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hLogin = new Handler(this);
		rootView = LayoutInflater.from(this).inflate(
				R.layout.viewpage_app_frame_layout, null);
		viewSearchPage();
		setTitle(XtionApplication.getInstance().getResources()
				.getString(R.string.ui_spa_search_enterprise));
	}

	/**
	 * 提供菜单
	 * 
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		optionsMenu = menu;
		// On SDK 12 and above, Search sits in an overflow submenu shown as an action. Below that
		// it is a plain item, and optionsMenu is the same object as menu here.
		if (Build.VERSION.SDK_INT > 11) {
			SubMenu subMenu1 = menu.addSubMenu("Action Item");
			subMenu1.add(Menu.NONE, SEARCH, Menu.NONE, XtionApplication
					.getInstance().getResources()
					.getString(R.string.ui_spa_search));
			MenuItem subMenu1Item = subMenu1.getItem();
			subMenu1Item
					.setIcon(R.drawable.abs__ic_menu_moreoverflow_normal_holo_light);
			subMenu1Item
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		} else {
			optionsMenu.add(Menu.NONE, SEARCH, Menu.NONE, XtionApplication
					.getInstance().getResources()
					.getString(R.string.ui_spa_search)).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		}
		return true;
	}

	/**
	 * 菜单事件监听
	 * 
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The three actions go through UICore.eventTask with a progress text, while BACK swaps in
		// the search form directly and home closes the activity.
		switch (item.getItemId()) {
		case SEARCH:
			UICore.eventTask(this, this, this, this, SEARCH, XtionApplication
					.getInstance().getResources()
					.getString(R.string.ui_spa_progressMsg), null);
			break;
		case APPLYSTAFF:
			UICore.eventTask(this, this, this, this, APPLYSTAFF,
					XtionApplication
							.getInstance()
							.getResources()
							.getString(R.string.ui_spa_progressMsg), null);
			break;
		case ADDMEN:
			UICore.eventTask(this, this, this, this, ADDMEN, XtionApplication
					.getInstance().getResources()
					.getString(R.string.ui_spa_progressMsg), null);
			break;
		case BACK:
			viewSearchPage();
			break;
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}

	/**
	 * Runs on create and on BACK, and replaces the body with a fresh search form each time. On the
	 * first call optionsMenu is still null because onCreate comes before onCreateOptionsMenu, so the
	 * menu is only rebuilt when returning from results.
	 */
	private void viewSearchPage() {
		ViewGroup myBody = (ViewGroup)(rootView.findViewById(R.id.my_body));
		LayoutInflater inflater = LayoutInflater.from(this);
		android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		View body = inflater.inflate(
				R.layout.search_person, null);	
		myBody.removeAllViews();
		myBody.addView(body, params);
		setContentView(rootView);
		// 用户搜索类别切换
		RadioButton rb2 = (RadioButton) findViewById(R.id.search_type2);
		// Checking search_type2 shows the search_mode1 option; unchecking it hides that option and
		// forces search_mode2 on, so the number checks in seacherPerson then also apply to a user
		// search.
		rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (buttonView.isChecked()) {
					findViewById(R.id.search_mode1).setVisibility(
							android.view.View.VISIBLE);

				} else {
					findViewById(R.id.search_mode1).setVisibility(
							android.view.View.INVISIBLE);
					((RadioButton) findViewById(R.id.search_mode2))
							.setChecked(true);
				}
			}
		});
		// Puts back the single Search item in place of the Back and request items that
		// searchResult added.
		if (optionsMenu != null) {
			optionsMenu.clear();
			SubMenu subMenu1 = optionsMenu.addSubMenu("Action Item");
			subMenu1.add(Menu.NONE, SEARCH, Menu.NONE, XtionApplication
					.getInstance().getResources()
					.getString(R.string.ui_spa_search));
			MenuItem subMenu1Item = subMenu1.getItem();
			subMenu1Item
					.setIcon(R.drawable.abs__ic_menu_moreoverflow_normal_holo_light);
			subMenu1Item
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
	}

	@Override
	public void execute(int mes, Object obj) {
		// Runs the chosen action; results are not returned but posted to hLogin by the called
		// method, and BACK or any other id does nothing here.
		switch (mes) {
		case SEARCH:
			seacherPerson();
			break;
		case APPLYSTAFF:
			applyToEnterpriseStaff();
			break;
		case ADDMEN:
			addFriend();
			break;

		}

	}

	/*
	 * 搜索
	 */
	public void seacherPerson() {
		// Checks run in order and the first failure posts a what 1 notice: empty text first, then,
		// when search_mode2 is checked, more than 10 characters, then a Util.hasSpecialChar hit.
		// For example, with search_mode2 checked an 11-character entry is refused before the
		// character check runs.
		if (((EditText) findViewById(R.id.search_condition)).getText()
				.toString().equals("")) {
			msgStyle = 1;
			Message msg = Message.obtain(hLogin, msgStyle,
					XtionApplication.getInstance().getResources()
							.getString(R.string.ui_spa_search_cannot_empty));
			hLogin.sendMessage(msg);
		} else if (((RadioButton) findViewById(R.id.search_mode2)).isChecked()
				&& (((EditText) findViewById(R.id.search_condition))
						.getText().toString().length() > 10)) {
			msgStyle = 1;
			Message msg = Message.obtain(hLogin, msgStyle,
					" e号长度应该小于10位");
			hLogin.sendMessage(msg);
		} else if (((RadioButton) findViewById(R.id.search_mode2)).isChecked()
				&& Util
						.hasSpecialChar(
								((EditText) findViewById(R.id.search_condition))
										.getText().toString(), 0)) {
			msgStyle = 1;
			Message msg = Message.obtain(hLogin, msgStyle,
					"e号只能为数字类型！");
			hLogin.sendMessage(msg);
		} else if (((RadioButton) findViewById(R.id.search_type1)).isChecked()) {// 用户搜索
			// Integer.parseInt throws on text such as 12a or on a value beyond int range, and that
			// exception is reported as no user found, the same as a null result.
			searchType = 11;
			Contact ct = new Contact();
			try {
				Entity.UserInfoObj userinfoObj = ct
						.searchUserByNumber(Integer
								.parseInt(((EditText) findViewById(R.id.search_condition))
										.getText().toString()));

				if (userinfoObj != null) {
					// Stored for addFriend and also posted as a one-element array, so the result
					// list has exactly one row.
					userinfo = new Entity.UserInfoObj[] { userinfoObj };
					msgStyle = 2;
					Message msg = Message.obtain(hLogin, msgStyle,
							new Entity.UserInfoObj[] { userinfoObj });
					hLogin.sendMessage(msg);
				} else {
					msgStyle = 1;
					Message msg = Message.obtain(hLogin, msgStyle,
							"未找到与条件匹配的用户");
					hLogin.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				msgStyle = 1;
				Message msg = Message.obtain(hLogin, msgStyle,
						"未找到与条件匹配的用户");
				hLogin.sendMessage(msg);
			}

		} else if (((RadioButton) findViewById(R.id.search_mode2)).isChecked()) {
			// 按照e号搜索
			searchType = 21;
			Contact ct = new Contact();
			try {
				// Exceptions in this branch are printed and reported as no enterprise found.
				enterpriseObj = ct
						.searchEnterpriseByNumber(Integer
								.parseInt(((EditText) findViewById(R.id.search_condition))
										.getText().toString()));
				// A search counts as a hit only when the array is non-null and non-empty and its
				// first entry is non-null; anything else posts the not-found notice.
				if (enterpriseObj != null && enterpriseObj.length > 0
						&& enterpriseObj[0] != null) {
					msgStyle = 2;
					Message msg = Message.obtain(hLogin, msgStyle,
							enterpriseObj);
					hLogin.sendMessage(msg);
				} else {
					msgStyle = 1;
					Message msg = Message.obtain(hLogin, msgStyle,
							"未找到与条件匹配的企业");
					hLogin.sendMessage(msg);
				}
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
				msgStyle = 1;
				Message msg = Message.obtain(hLogin, msgStyle,
						"未找到与条件匹配的企业");
				hLogin.sendMessage(msg);
			}
		} else {
			// 按照企业名搜索
			searchType = 22;
			Contact ct = new Contact();
			try {
				enterpriseObj = ct
						.searchEnterpriseByName(((EditText) findViewById(R.id.search_condition))
								.getText().toString());
				if (enterpriseObj != null && enterpriseObj.length > 0
						&& enterpriseObj[0] != null) {
					msgStyle = 2;
					Message msg = Message.obtain(hLogin, msgStyle,
							enterpriseObj);
					hLogin.sendMessage(msg);
				} else {
					msgStyle = 1;
					Message msg = Message.obtain(hLogin, msgStyle,
							"未找到与条件匹配的企业");
					hLogin.sendMessage(msg);
				}
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
				msgStyle = 1;
				Message msg = Message.obtain(hLogin, msgStyle,
						"未找到与条件匹配的企业");
				hLogin.sendMessage(msg);
			}
		}
	}

	public void searchResult(final Object[] obj) {

		 // A new ListView is built on each call, so click and key listeners from an earlier list
		 // do not carry over.
		 ListView listView = new ListView(this);
		 listView.setCacheColorHint(0);
		selectedItemId = 0;

		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// A null or empty input gives one placeholder row and no click listener; seacherPerson
		// itself posts only non-empty arrays.
		if (obj == null || obj.length == 0) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemName",
					XtionApplication.getInstance().getResources()
							.getString(R.string.ui_spa_temporarily_no_data));
			listItem.add(map);
		} else {
			for (int i = 0; i < obj.length; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// The label comes from fullname for enterprises or username for users, and a null
				// or empty label falls back to the number, so an enterprise with fullname "" and
				// enterprisenumber 1234 shows as 1234. The casts rely on searchType matching the
				// type of the array.
				String s = (searchType > 20) ? ((Entity.EnterpriseObj) obj[i]).fullname
						: ((Entity.UserInfoObj) obj[i]).username;
				if (s != null) {
					s = s.length() == 0 ? ((searchType > 20) ? (Integer
							.toString(((Entity.EnterpriseObj) obj[i])
									.enterprisenumber))
							: (Integer.toString(((Entity.UserInfoObj) obj[i])
									.usernumber))) : s;
				} else {
					s = (searchType > 20) ? (Integer
							.toString(((Entity.EnterpriseObj) obj[i])
									.enterprisenumber))
							: (Integer.toString(((Entity.UserInfoObj) obj[i])
									.usernumber));
				}
				map.put("ItemName", s);
				listItem.add(map);
			}
			// 注册选中列表项目事件
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// selectedItemId changes only on click or key. Otherwise it keeps its last
					// value, which is reset to 0 (the first row) for each new list, and apply/add
					// act on that row.
					selectedItemId = arg2;
				}
			});
		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(this,
				// 数据源
				listItem,// ListItem的XML实现
				R.layout.list_layout4discussion, new String[] { "ItemName" },
				new int[] { R.id.name });
		listView.setAdapter(listItemAdapter);
		// Key events record the list's selected position, which is -1 when no row is selected;
		// returning false leaves the key to normal handling.
		listView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
				if (arg0 instanceof ListView) {
					ListView ls = (ListView) arg0;
					selectedItemId = ls.getSelectedItemPosition();
				}
				return false;
			}
		});

		ViewGroup myBody = (ViewGroup)(rootView.findViewById(R.id.my_body));
		android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		myBody.removeAllViews();
		myBody.addView(listView, params);
		setContentView(rootView);
		// Replaces the menu with Back plus one request item picked by searchType: apply as
		// employee for values above 20, add friend otherwise.
		optionsMenu.clear();
		SubMenu subMenu1 = optionsMenu.addSubMenu("Action Item");
		subMenu1.add(Menu.NONE, BACK, Menu.NONE, XtionApplication
				.getInstance().getResources().getString(R.string.ui_spa_back));
		MenuItem subMenu1Item = subMenu1.getItem();
		subMenu1Item
				.setIcon(R.drawable.abs__ic_menu_moreoverflow_normal_holo_light);
		subMenu1Item
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		if (searchType > 20)
			subMenu1.add(Menu.NONE, APPLYSTAFF, Menu.NONE, XtionApplication
					.getInstance().getResources()
					.getString(R.string.ui_spa_apply_employees));
		else
			subMenu1.add(Menu.NONE, ADDMEN, Menu.NONE, XtionApplication
					.getInstance().getResources()
					.getString(R.string.ui_spa_add_friend));
	}

	// 申请添加好友
	public void addFriend() {
		// Builds an ApplyObj for the user at selectedItemId, then calls checkRelation first: a
		// true result posts the already-added notice and nothing is sent. Otherwise the boolean
		// from applyRelation picks the success or the network-failure notice, and an exception
		// counts as failure.
		Contact ct = new Contact();
		Entity.UserInfoObj obj = userinfo[selectedItemId];
		Entity.ApplyObj apobj = null;
		apobj = new Entity().new ApplyObj();
		apobj.applyid = ct.getUUID();
		apobj.applynumber = AppContext.getInstance().getEAccount();
		apobj.applytype = 0;
		apobj.opttype = 1;
		apobj.readstatus = 0;
		apobj.relationtype = 2;
		apobj.replystatus = false;
		apobj.status = 1;
		apobj.targetnumber = obj.usernumber;
		apobj.teamname = "defaultpersongroup";
		//可以发送请求
		if (!ct.checkRelation(apobj)) {
			try {
				if (ct.applyRelation(2, obj.usernumber, "defaultpersongroup", 0, apobj))
				{
					msgStyle = 1;
					Message msg = Message.obtain(hLogin, msgStyle,
							"申请已成功发送");
					hLogin.sendMessage(msg);
				} else {
					msgStyle = 1;
					Message msg = Message.obtain(hLogin, msgStyle,
							"申请发送失败，请检查网络");
					hLogin.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				msgStyle = 1;
				Message msg = Message.obtain(hLogin, msgStyle,
						"申请发送失败，请检查网络");
				hLogin.sendMessage(msg);
			}
		} else {
			msgStyle = 1;
			Message msg = Message.obtain(hLogin, msgStyle,
					"您已添加此联系人为好友");
			hLogin.sendMessage(msg);
		}
	}

	// 申请加入企业
	private void applyToEnterpriseStaff() {
		// The outer catch reports anything it catches, including a bad selectedItemId index, as a
		// failed request.
		try {
			// Same flow as addFriend, but for the enterprise at selectedItemId with relation type
			// 8 and team ENTERPRISE_TEAM. When checkRelation already holds, the notice puts
			// obj.fullname between two string resources.
			Contact ct = new Contact();
			Entity.EnterpriseObj obj = enterpriseObj[selectedItemId];

			Entity.ApplyObj apobj = null;
			apobj = new Entity().new ApplyObj();
			apobj.applyid = ct.getUUID();
			apobj.applynumber = AppContext.getInstance().getEAccount();
			apobj.applytype = 1;
			apobj.opttype = 1;
			apobj.readstatus = 0;
			apobj.relationtype = 8;
			apobj.replystatus = false;
			apobj.status = 1;

			apobj.targetnumber = obj.enterprisenumber;
			apobj.teamname = "ENTERPRISE_TEAM";
			if (!ct.checkRelation(apobj)) {
				try {
					if (ct.applyRelation(8, obj.enterprisenumber,
							"ENTERPRISE_TEAM", apobj.applytype, apobj)) {
						msgStyle = 1;
						Message msg = Message.obtain(hLogin, msgStyle,
								"申请已成功发送");
						hLogin.sendMessage(msg);
					} else {
						msgStyle = 1;
						Message msg = Message.obtain(hLogin, msgStyle,
								"申请发送失败，请检查网络");
						hLogin.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					msgStyle = 1;
					Message msg = Message.obtain(hLogin, msgStyle,
							"申请发送失败，请检查网络");
					hLogin.sendMessage(msg);
				}
			} else {
				msgStyle = 1;
				Message msg = Message.obtain(hLogin, msgStyle,
						XtionApplication.getInstance().getResources()
								.getString(R.string.ui_spa_is)
								+ obj.fullname
								+ XtionApplication.getInstance().getResources()
										.getString(R.string.ui_spa_employee));
				hLogin.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			msgStyle = 1;
			Message msg = Message.obtain(hLogin, msgStyle,
					"申请发送失败，请检查网络");
			hLogin.sendMessage(msg);
		}
	}

	@Override
	public boolean handleMessage(Message mes) {
		try {
			// Messages that arrive after finish() are dropped. Cast and view errors show a no-data
			// notice, and the message is always reported as handled.
			if (this.isFinishing())
				return false;

			// what 2 accepts either result array, since UserInfoObj[] and EnterpriseObj[] are both
			// Object[]; any other what value is ignored.
			switch (mes.what) {
			case 1:
				setSysMes((String) mes.obj);
				break;
			case 2:
				searchResult((Object[]) mes.obj);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			setSysMes(XtionApplication.getInstance().getResources()
					.getString(R.string.ui_spa_temporarily_no_data));
		}
		return true;
	}

	@Override
	public void postExecute(Object obj) {
		// Closes the dialog that preExecute opened with the loading text.
		destroyDialog();
	}

	@Override
	public void preExecute(int mes, Object obj) {
		loading(XtionApplication.getInstance().getResources()
				.getString(R.string.ui_spa_loading));
	}

}
