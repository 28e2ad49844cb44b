/*
 * Shows the enterprise contacts of the current account as a radio-style list and lets the user
 * pick the default enterprise, download the list from the server, upload unsynced rows, or open
 * search. Each background job is started with UICore.eventTask under a tag (LOADECONTACTLIST,
 * SYNBOOK, UPLOADBOOK). For each tag, preExecute shows a loading text, execute runs the matching
 * method, and postExecute closes the dialog. The work methods share the contact array and
 * listAdapter, then post OPEN_ENTERPRISE_CONTACT or SYSMES to myhandler, whose handleMessage
 * attaches the list or shows a notice. A notice shown under the OPEN_ENTERPRISE_CONTACT tag leads
 * to logout through sysMesPositiveButtonEvent when its confirm button is pressed.
 */
package com.ixrenix.xtion.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrenix.control.Handle;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.data.EtionBaseAdapter;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.util.BasicUIEvent;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.PostExecuteEvent;
import com.ixrenix.xtion.util.PreExecuteEvent;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.util.Vector;

import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.easyinfo.dc.model.ContactDALEx;
import ixrenix.software.easyinfo.dc.model.UserDALEx;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.Contact;
import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.model.Entity;

/**
 * Lists the enterprises in the enterprise contact book. Tapping a row makes it the default
 * enterprise and logs out once the notice is confirmed. Load, download and upload run through UICore.eventTask, and results
 * reach the UI as myhandler messages.
 */
public class EnterpriseListActivity extends BasicSherlockActivity implements Handler.Callback, BasicUIEvent, PreExecuteEvent, PostExecuteEvent {

	/**
	 * 返回
	 */
	private final int BACK = 6;
	/**
	 * 通讯录
	 */
	private final int ContactManager = 4;
	/**
	 * Message and notice tags: SYSMES carries a String notice for handleMessage, while
	 * OPEN_ENTERPRISE_CONTACT both asks handleMessage to attach the list and, used as a notice
	 * tag, makes the confirm button log out.
	 */
	private final int SYSMES = 0;
	private final int OPEN_ENTERPRISE_CONTACT = 1;
	/**
	 * Task tags are shared by eventTask, preExecute, execute and postExecute; SYNBOOK, UPLOADBOOK
	 * and SEARCH are also the menu item ids, so onOptionsItemSelected can pass getItemId straight
	 * through.
	 */
	private final int LOADECONTACTLIST = 2;
	private static final int SYNBOOK = 8;
	private static final int UPLOADBOOK = 9;
	private static final int SEARCH = 10;
	private View rootView;
	/**
	 * Last loaded enterprise rows; may hold null entries, which are dropped whenever an adapter is
	 * built, and is kept as it is when a server download returns null.
	 */
	private Entity.ContactObj[] contact = null;
	private Handler myhandler;
	private ListView listView;
	private EnterpriseListAdapter listAdapter;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// The activity itself is the callback, so every message posted here ends in handleMessage.
		myhandler = new Handler(this);
		rootView = LayoutInflater.from(this).inflate(R.layout.viewpage_app_frame_layout, null);
		// The list is built in code rather than in the layout; showEnterpriseList later puts it
		// into the my_body container.
		listView = new ListView(this);
		listView.setCacheColorHint(Color.TRANSPARENT);
		setContentView(rootView);
		setTitle(XtionApplication.getInstance().getResources().getString(R.string.ui_ela_enterprise_list));
		// Starts the local load under LOADECONTACTLIST; the list appears only once that job posts
		// OPEN_ENTERPRISE_CONTACT.
		UICore.eventTask(this, this, this, this, LOADECONTACTLIST, XtionApplication.getInstance().getResources().getString(R.string.ui_ela_progressMsg), null);

	}

	/**
	 * 从本地文件读取企业联系人列表
	 */
	private void loadEContactList() {
		// Reads the stored enterprise contacts for the account number in string form, with 1 as
		// the second argument; null means nothing came back.
		contact = ContactDALEx.getPersonalContacts(AppContext.getInstance().getEAccount() + "", 1);
		if (contact != null) {
			Vector<Entity.ContactObj> contactList = new Vector<Entity.ContactObj>();
			for (int i = 0; i < contact.length; i++) {
				if (contact[i] != null) {
					contactList.add(contact[i]);
				}
			}
			// Only the adapter is built here; it is attached when handleMessage receives the
			// message below and calls initUI.
			listAdapter = new EnterpriseListAdapter(this, contactList, R.layout.recent_list_item);
			Message msg = Message.obtain(myhandler, OPEN_ENTERPRISE_CONTACT, XtionApplication.getInstance().getResources().getString(R.string.ui_ela_display_page));
			myhandler.sendMessage(msg);
		} else {
			// With nothing stored locally, falls back to a server download, which builds the
			// adapter and posts the same message.
			synbook();
		}
	}

	private void initUI() {
		showEnterpriseList();
	}

	private void showEnterpriseList() {

		// Each call replaces the adapter and the click listener, so rows from a newer download
		// show the next time this runs.
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The new default is saved before the notice is shown, and the radio icons are refreshed
				// on the list's own thread.
				setDefaultEn(position);
				listView.post(new Runnable() {
					public void run() {
						listAdapter.notifyDataSetChanged();
					}
				});
			}

		});

		LinearLayout body = (LinearLayout) rootView.findViewById(R.id.my_body);
		// Clears whatever my_body held before, so adding listView again on a later refresh does
		// not stack copies.
		body.removeAllViewsInLayout();
		body.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		body.addView(listView, params);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The three actions sit under one overflow submenu whose icon is always shown in the
		// action bar.
		SubMenu subMenu1 = menu.addSubMenu("Action Item");

		subMenu1.add(0, SYNBOOK, 0, XtionApplication.getInstance().getResources().getString(R.string.ui_ela_download_address_book));
		subMenu1.add(0, UPLOADBOOK, 0, XtionApplication.getInstance().getResources().getString(R.string.ui_ela_upload_address_book));
		subMenu1.add(0, SEARCH, 0, XtionApplication.getInstance().getResources().getString(R.string.ui_ela_search));

		MenuItem subMenu1Item = subMenu1.getItem();
		subMenu1Item.setIcon(R.drawable.abs__ic_menu_moreoverflow_holo);
		subMenu1Item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	/**
	 * Runs the work for a task tag; any exception is printed and not rethrown.
	 */
	public void execute(int mes, Object obj) {
		try {
			switch (mes) {

				case SYNBOOK: {
					synbook();
					break;
				}
				case UPLOADBOOK: {
					uploadBook();
					break;
				}
				case LOADECONTACTLIST: {
					loadEContactList();
					break;
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 同步企业通讯录服务器联系人列表到本地
	 */
	public void synbook() {
		Entity.ContactObj[] obj = null;
		// Fetches the enterprise list from the server, passing myhandler and 0; a null result
		// leaves the previous array in place.
		obj = Handle.updateEnterpriseFromService(myhandler, 0);
		if (obj != null)
			contact = obj;
		// If both the download and the earlier array are null, an empty list is shown.
		Vector<Entity.ContactObj> contactList = new Vector<Entity.ContactObj>();
		if (contact != null) {
			for (int i = 0; i < contact.length; i++) {
				if (contact[i] != null) {
					contactList.add(contact[i]);
				}
			}
		}
		listAdapter = new EnterpriseListAdapter(this, contactList, R.layout.recent_list_item);
		Message msg = Message.obtain(myhandler, OPEN_ENTERPRISE_CONTACT, XtionApplication.getInstance().getResources().getString(R.string.ui_ela_display_page));
		myhandler.sendMessage(msg);
	}

	/**
	 * 提交已连接，且为保存到服务器的企业联系人数据
	 */
	public void uploadBook() {
		Contact ct = new Contact();

		try {
			// Collects rows with syncstatus 0; the loop after a successful upload sets them to 1,
			// so 0 marks rows still pending.
			Vector<Entity.ContactObj> tempobj = new Vector<Entity.ContactObj>();
			int size = 0;
			if (contact != null)
				size = contact.length;
			for (int i = 0; i < size; i++) {

				if (contact[i].syncstatus == 0) {

					// Rows with relationtype 4 or 8 get their enterprise record attached before
					// upload, read from file when checkSDcard is true, otherwise the first match
					// of searchEnterpriseByNumber; it stays null when nothing is found.
					if (contact[i].relationtype == 4 || contact[i].relationtype == 8) {
						Entity.EnterpriseObj eobj = null;
						if (FileOperation.checkSDcard()) {
							eobj = FileManager.readEnterpriseData(AppContext.getInstance().getEAccount(), contact[i].contactnumber);
						} else {
							Entity.EnterpriseObj[] found = ct.searchEnterpriseByNumber(contact[i].contactnumber);
							if (found.length > 0) {
								eobj = found[0];
							}
						}
						contact[i].enterprise = eobj;
					}
					tempobj.addElement(contact[i]);
				}// if 0
			}// for
			int k = tempobj.size();

			Entity.ContactObj[] obj = null;
			// The vector is copied to an array only when non-empty, so obj stays null when nothing
			// is pending.
			if (k != 0) {
				obj = new Entity.ContactObj[k];
				for (int i = 0; i < k; i++) {
					obj[i] = tempobj.elementAt(i);
				}
			}

			if (obj != null) {
				// All pending rows go up in a single call with the ENTERPRISE_TEAM argument.
				boolean bState = ct.SyncUpload("ENTERPRISE_TEAM", obj);

				if (bState == true) {
					// After a true result each pending row is set to 1 and written back with 1 + i
					// as its position argument, e.g. 1 for the first row; a false result sends no
					// notice at all.
					for (int i = 0; i < size; i++) {

						if (contact[i].syncstatus == 0) {
							contact[i].syncstatus = 1; // 用来记录是否同步已被修改
							ContactDALEx.setContact("" + AppContext.getInstance().getEAccount(), contact[i], 1 + i, 1);
						}
					}
					Message msg = Message.obtain(myhandler, SYSMES, XtionApplication.getInstance().getResources().getString(R.string.ui_ela_upload_enterprise_success));
					myhandler.sendMessage(msg);
				}
			} else {
				// With nothing pending, the success notice is shown without any upload.
				Message msg = Message.obtain(myhandler, SYSMES, XtionApplication.getInstance().getResources().getString(R.string.ui_ela_upload_enterprise_success));
				myhandler.sendMessage(msg);

			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(XtionApplication.getInstance().getResources().getString(R.string.ui_ela_upload_enterprise_fail));
			// Any exception in the loop or the upload ends here with the failure notice.
			Message msg = Message.obtain(myhandler, SYSMES, XtionApplication.getInstance().getResources().getString(R.string.ui_ela_upload_enterprise_fail));
			myhandler.sendMessage(msg);
		}

	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Search opens its screen directly instead of running as a task.
			case SEARCH:
				Intent intent = new Intent(this, SearchPersonActivity.class);
				this.startActivity(intent);
				break;
			case SYNBOOK:
				// Download and upload start only when AppContext reports online; offline, a notice
				// is posted instead.
				if (AppContext.getInstance().isOnLine()) {
					UICore.eventTask(this, this, this, this, item.getItemId(), XtionApplication.getInstance().getResources().getString(R.string.ui_ela_progressMsg), null);
				} else {
					Message msg = Message.obtain(myhandler, SYSMES, "您当前为离线状态,只能进行离线操作或者重新登录!");
					myhandler.sendMessage(msg);

				}
				break;
			case UPLOADBOOK:
				if (AppContext.getInstance().isOnLine()) {
					UICore.eventTask(this, this, this, this, item.getItemId(), XtionApplication.getInstance().getResources().getString(R.string.ui_ela_progressMsg), null);
				} else {
					Message msg = Message.obtain(myhandler, SYSMES, "您当前为离线状态,只能进行离线操作或者重新登录!");
					myhandler.sendMessage(msg);
				}
				break;
			// The action-bar home button and BACK both close the screen; only home plays the
			// slide-out animation.
			case android.R.id.home:
				this.finish();
				overridePendingTransition(R.anim.translate_left_out, R.anim.translate_right_out);
				break;
			case BACK:
				this.finish();
				break;

		}
		return true;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false once finishing keeps late task messages from touching the views of a
		// closing screen.
		if (this.isFinishing()) {
            return false;
		}

		switch (msg.what) {
			case SYSMES:
				// SYSMES messages must carry a String in obj.
				String resultStr = (String) msg.obj;
				this.setSysMes(resultStr);
				break;
			case OPEN_ENTERPRISE_CONTACT:
				initUI();
				break;
			default:
				break;
		}
		return true;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		try {
			// The app context is pointed back at this activity before the result is handled.
			AppContext.setContext(this);
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
					// ContactManager is the request code used by each row's detail button.
					case ContactManager:
						resultContactManager(intent);
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setDefaultEn(int position) {
		Entity.ContactObj contact = (Entity.ContactObj) listAdapter.getItem(position);
		// Tapping the enterprise that is already default only shows a notice under tag 123, which
		// sysMesPositiveButtonEvent ignores, so nothing is saved and no logout follows.
		if (contact.contactnumber == AppContext.getInstance().getDefaultEnterprise()) {
			this.setSysMes(XtionApplication.getInstance().getResources().getString(R.string.ui_ela_default_enterprise), 123);
		} else {
			try {
				// The number is saved through UserDALEx first, then set on AppContext; if saving
				// throws, the error is printed and the notice is still shown.
				UserDALEx ud = new UserDALEx(AppContext.getInstance().getEAccount(), AppContext.getContext());
				ud.saveEnterprisenumber(contact.contactnumber);
				AppContext.getInstance().setDefaultEnterprise(contact.contactnumber);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The OPEN_ENTERPRISE_CONTACT tag makes confirming this notice call logout.
			this.setSysMes(XtionApplication.getInstance().getResources().getString(R.string.ui_ela_setting_default_enterprise), OPEN_ENTERPRISE_CONTACT);
			// When AppContext.isFuzai is set, the ConditionUtil timer is cancelled and its IP
			// check started again.
			if (AppContext.isFuzai) {
				ConditionUtil.cancelTimer();
				ConditionUtil.startCheckIp();
			}
		}
	}

	@Override
	public void sysMesPositiveButtonEvent(int buttonTag) {
		switch (buttonTag) {
			case OPEN_ENTERPRISE_CONTACT:
				logout();
				break;
			default:
				break;
		}
	}

	private void resultContactManager(Intent intent) {
		Bundle bundle = intent.getExtras();
		// The detail screen reports its action in resultid; for set_default_en, NUMBER holds the
		// enterprise number, and if it now equals the default, the same logout notice is shown as
		// when a row is tapped.
		int resultid = bundle.getInt("resultid");
		switch (resultid) {
			case R.id.set_default_en:
				int en = bundle.getInt("NUMBER");
				if (en == AppContext.getInstance().getDefaultEnterprise()) {
					setSysMes(getString(R.string.ui_ela_setting_default_enterprise), OPEN_ENTERPRISE_CONTACT);
				}
				break;
		}
	}

	/**
	 * 企业列表适配器
	 */
	public class EnterpriseListAdapter extends EtionBaseAdapter {

		private final String TAG = EnterpriseListAdapter.class.getSimpleName();
		/**
		 * The adapter keeps the vector it was given, so its rows and positions follow that vector.
		 */
		private Vector<Entity.ContactObj> listData;
		private LayoutInflater mInflater;
		private int lineLayout;
		private Context mContext;

		public EnterpriseListAdapter(AppCompatActivity skinActivity, Vector<Entity.ContactObj> newlistNodes, int layout) {
			this.listData = newlistNodes;
			this.lineLayout = layout;
			this.mInflater = (LayoutInflater) skinActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.mContext = skinActivity;
		}

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			// Positions past the end are clamped to the last row, so with 3 rows position 5
			// returns row 2; an empty list makes elementAt throw, which is caught, and null is
			// returned.
			Object ob = null;
			try {
				int size = listData.size();
				if (position >= size)
					position = size - 1;
				ob = listData.elementAt(position);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ob;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Row views are recycled: a holder is created once per inflated view and read back
			// from its tag afterwards.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(lineLayout, parent, false);
				holder.headImg = (ImageView) convertView.findViewById(R.id.headIcon);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.info = (TextView) convertView.findViewById(R.id.info);
				holder.contextbtn = (ImageView) convertView.findViewById(R.id.contextbtn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Entity.ContactObj contact = listData.elementAt(position);
			holder.name.setText(contact.username == null ? "" : contact.username);
			holder.info.setText(contact.contactnumber + "");
			// The radio icon marks the row whose number equals AppContext's default enterprise, so
			// notifyDataSetChanged after a change moves the mark.
			if (AppContext.getInstance().getDefaultEnterprise() == contact.contactnumber) {
				System.out.println(TAG + " .....>AppContext.getInstance().getDefaultEnterprise() == contact.contactnumber");
				holder.headImg.setImageResource(R.drawable.btn_radio_selected);
			} else {
				holder.headImg.setImageResource(R.drawable.btn_radio_normal);
			}
			// The listener is set again on every bind so a recycled row opens the detail for its
			// current position, sent as extra intex with type 1.
			holder.contextbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent e = new Intent(mContext, ContactInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("type", 1);
					bundle.putInt("intex", position);
					e.putExtras(bundle);
					startActivityForResult(e, ContactManager);
					overridePendingTransition(R.anim.translate_right_in, R.anim.translate_left_in);
				}
			});
			return convertView;
		}

		class ViewHolder {
			public ImageView headImg;
			public ImageView contextbtn;
			public TextView name;
			public TextView info;
		}
	}

	@Override
	protected void onDestroy() {
		if (listView != null) {
			listView = null;
		}
		super.onDestroy();
	}

	@Override
	public void postExecute(Object obj) {
		// The task result is an array whose first element holds the tag; every known tag just
		// closes the loading dialog.
		Object result[] = (Object[]) obj;
		int flag = Integer.parseInt(result[0].toString());
		switch (flag) {
			case LOADECONTACTLIST:
				destroyDialog();
				break;
			case SYNBOOK: {
				destroyDialog();
				break;
			}
			case UPLOADBOOK: {
				destroyDialog();
				break;
			}
			case SEARCH:
				destroyDialog();
				break;
		}
	}

	@Override
	public void preExecute(int tag, Object obj) {
		// Picks the loading text for the task tag before the job runs.
		switch (tag) {
			case LOADECONTACTLIST:
				loading(XtionApplication.getInstance().getResources().getString(R.string.ui_ela_downloading));
				break;
			case SYNBOOK:
				loading(XtionApplication.getInstance().getResources().getString(R.string.ui_ela_downloading));
				break;
			case UPLOADBOOK:
				loading(XtionApplication.getInstance().getResources().getString(R.string.ui_ela_uploading));
				break;
			case SEARCH:
				loading(XtionApplication.getInstance().getResources().getString(R.string.ui_ela_searching));
				break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the slide-out animation only for the first event, not for key
		// repeats; false is returned for every key, leaving the event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			overridePendingTransition(R.anim.translate_left_out, R.anim.translate_right_out);
		}
		return false;
	}

}
