/*
 * Shows the user's information files as a downloadable list. The list is backed by a local table
 * that is synced either from a server call or from a data source. Work is started through
 * UICore.eventTask with an int code, and execute runs it. Execute loads, syncs or filters the data
 * and then posts the same code, or one close to it, to handler. handleMessage then rebuilds
 * InfoDownloadListAdapter from resultList. Three lists form a chain: taskList holds every task
 * read from the table, objectList is taskList narrowed by the spinner group, and resultList is
 * objectList narrowed by the search text and is what the rows display. In favorite mode each row
 * shows a checkbox, and the confirm button writes the checked flags back.
 */
package com.ixrenix.xtion.ui.base;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.dalex.DownloadDALEx;
import com.ixrenix.xtion.dalex.InfoFileObjDALEx;
import com.ixrenix.xtion.dalex.TimeDALEx;
import com.ixrenix.xtion.util.BasicUIEvent;
import com.ixrenix.xtion.util.DownloadManage;
import com.ixrenix.xtion.util.DownloadTask;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.Util;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.CustomListView;
import com.ixrenix.xtion.widget.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.InformationMessage;
import ixrenix.software.model.Entity;
import ixrenix.util.binarystream.KeyValuePair;

/**
 * Implements BasicUIEvent for execute and Handler.Callback for handleMessage, and both switch on
 * the same int codes declared below.
 */
public class InformationFileFragment extends InfoFragment implements BasicUIEvent, Handler.Callback {

	/**
	 * Menu item id that onOptionsItemSelected routes to menuRefresh.
	 */
	public static final int MENU_REFRESH_INFO = 4;
	/**
	 * Menu item id that onOptionsItemSelected routes to menuSearch.
	 */
	public static final int MENU_SEARCH_INFO = 26;

	/**
	 * Becomes true once handleMessage has processed the first getInformationFileList message and
	 * attached an adapter.
	 */
	public boolean initialize = false;

	private ViewPagerIndicatorActivity mainActivity;
	private View mainView;
	private CustomListView listView;
	private InfoDownloadListAdapter adapter;
	private Spinner groupSpinner;
	private EditText searchEditView;
	private Button confirmButton;
	private Button cancelButton;
	private View searchView;
	private View favoriteView;
	private Handler handler;

	/**
	 * Every file read from the local table by getInformationFileList, in database order, before
	 * any filtering.
	 */
	private ArrayList<DownloadTask> taskList;
	/**
	 * taskList after the group spinner filter; groupFilter recomputes it from taskList each time,
	 * so it never narrows cumulatively.
	 */
	private ArrayList<DownloadTask> objectList;
	/**
	 * objectList after the search text filter; InfoDownloadListAdapter.init deduplicates and sorts
	 * this list in place and builds one row per entry.
	 */
	private ArrayList<DownloadTask> resultList;

	/**
	 * Read by InfoDownloadListAdapter.init to decide whether each row's favorite checkbox is
	 * visible.
	 */
	private boolean isFavorite;

	/**
	 * Prebuilt row views, one per resultList entry in sorted order, returned directly by getView.
	 */
	private ArrayList<View> showView = null;

	private final static String TAG = "InformationFileFragment";

	private TextView noMsgHint;
	
	// Get Information File List From Local
	private final int getInformationFileList = 1;
	// Refresh Information File List From Server
	private final int refreshInformationFileList = 2;
	// Get Favorite Information File List From Local
	private final int getFavoriteInformationFileList = 3;
	// Update Information File List From Local
	private final int updateFavoriteInformationFileList = 4;
	// Information Group Filter
	private final int groupFilter = 5;
	// Information Text Filter
	private final int searchFilter = 6;
	// refresh InfomationFile List From Local
	private final int refresh_infomationfilelistfromlocal = 7;

	/**
	 * Codes 1 to 9 serve both as task codes passed to execute and as Message.what values for
	 * handleMessage. They must stay distinct from each other and from 324 and 325, which
	 * handleMessage also handles.
	 */
	private final int set_info_menu = 8;
	
	/**
	 * Task code whose execute branch expects an Entity.InfoFileObj as its obj argument.
	 */
	private final int notifyRead = 9;

	/**
	 * Root directory for downloaded files. A file's full path is PATH + INFOFILE_FOLDER + "/" +
	 * its name, so folder "a1download" and name "a.pdf" give PATH + "a1download/a.pdf".
	 */
	public String PATH = Environment.getExternalStorageDirectory()
			.getPath() + "/com.ixrenix.xtion/";

	/**
	 * Passed to onPrepareOptionsMenu when set_info_menu is handled; that method checks it for null
	 * before clearing it.
	 */
	private Menu menu = null;

	public InformationFileFragment() {
		super();
	}

	/**
	 * Mirrors the visibility hint the hosting pager passes to setUserVisibleHint.
	 */
	public boolean fragmentIsVisible = false;
	public void setUserVisibleHint(boolean isVisibleToUser) {
	   super.setUserVisibleHint(isVisibleToUser);
	    this.fragmentIsVisible = isVisibleToUser;
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before the first eventTask below, because execute posts its results to this
		// handler. Created on the main thread in onCreate, it delivers handleMessage on the UI
		// thread.
		handler = new Handler(this);
		mainActivity = (ViewPagerIndicatorActivity) getActivity();
		// Pan mode moves the window instead of resizing it when the keyboard opens for the search
		// box.
		getActivity().getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Initial load; getInformationFileList decides between a server sync and the local table.
		UICore.eventTask(this, mainActivity, getInformationFileList, null, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Static folder name per account, used by every file path built in this class; account
		// "a1" gives "a1download".
		InfoFileObjDALEx.INFOFILE_FOLDER = AppContext.getInstance().getEAccount() + "download";
		mainView = inflater.inflate(R.layout.informationnotice_layout, null);

		listView = (CustomListView) mainView
				.findViewById(R.id.information_listview);
		searchView = mainView
				.findViewById(R.id.information_search_layout);
		searchEditView = (EditText) mainView
				.findViewById(R.id.information_search_view);
		groupSpinner = (Spinner) mainView.findViewById(R.id.information_group_view);
		favoriteView = mainView.findViewById(R.id.information_favorite_layout);
		confirmButton = (Button) mainView.findViewById(R.id.information_confirm_button);
		cancelButton = (Button) mainView.findViewById(R.id.information_cancel_button);
		noMsgHint = (TextView) mainView.findViewById(R.id.no_msg_hint);
		// Needs every view found above, because it attaches listeners to them.
		initWidget();

		// Lets the fragment receive onPrepareOptionsMenu and onOptionsItemSelected.
		setHasOptionsMenu(true);

		return mainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		initTabImage();
	}
	
	@Override
	public void initTabImage() {
		try {
			if (mainActivity != null
					&& mainActivity.mInformationIndexFragment != null
					&& mainActivity.mInformationIndexFragment.mIndicator != null) {
				// The tab index depends on the hide_business_event setting: "0" clears tab 2, any
				// other value clears tab 1.
				if (Consts.hide_business_event.equals("0")) {
					mainActivity.mInformationIndexFragment.mIndicator.getTab(2)
							.setTextViewDrawable(null, null, null, null);
				} else {
					mainActivity.mInformationIndexFragment.mIndicator.getTab(1)
							.setTextViewDrawable(null, null, null, null);
				}
				NotificationManager notificationmanager = (NotificationManager) mainActivity
						.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationmanager.cancel(1048834);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen exits favorite mode. The next adapter rebuild then hides the
		// checkboxes and refreshEnable no longer sees the favorite panel.
		isFavorite = false;
		favoriteView.setVisibility(View.GONE);
	}

	private void initWidget() {
		
		// Hides the empty hint while a pull refresh is under way; handleMessage shows it again if
		// resultList is still empty afterwards.
		listView.setOnBeginRefreshListener(new CustomListView.OnBeginRefreshListener() {
			public void onBeginRefresh() {
				if(noMsgHint != null)
					noMsgHint.setVisibility(View.GONE);
			}
		});
		
		listView.setonRefreshListener(new CustomListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh runs the server sync; execute answers with
				// getInformationFileList, whose handler branch calls onRefreshComplete.
				UICore.eventTask(InformationFileFragment.this, mainActivity,
						refreshInformationFileList, null, null);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// Position 0 is the list header, so row i of resultList sits at position i +
					// 1; position getCount() + 1 is ignored.
					if (position != (adapter.getCount() + 1)) {
						// Rows show resultList; position 0 is the list header
						DownloadTask dt = resultList.get(position - 1);
						File file = new File(PATH + InfoFileObjDALEx.INFOFILE_FOLDER + "/"
								+ dt.getFileName());
						if (file != null && file.exists()) {
							// 打开一次变一次
							dt.setOpen(1);
							InfoFileObjDALEx fileObjDALEx = new InfoFileObjDALEx();
							String order = "update " + fileObjDALEx.TB_NAME
									+ " set open = ? where id = ?";
							fileObjDALEx.update(order, 1,
									dt.getInfofileuuid().toString());

							InfoFileObjDALEx.InformationFileObj information = fileObjDALEx
									.getInformationByUUID(dt.getInfofileuuid());
							if (information != null
									&& information.infofileObj.infofileid
											.toString().equals(
													dt.getInfofileuuid()
															.toString())) {
								UICore.eventTask(InformationFileFragment.this,
										mainActivity, notifyRead, null,
										information.infofileObj);
							}
							// Rebuilding the adapter re-inflates every row, so this row's icon
							// switches to info_state_off before the file is opened.
							adapter = new InfoDownloadListAdapter();
							listView.setAdapter(adapter);
							DownloadManage.openFile(mainActivity, file);
						} else {
							// When the file is not on disk, clicking the row queues it in
							// DownloadManage instead of opening it.
							DownloadManage.get().addTask(dt);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

		// The order sets the spinner positions groupFilter relies on: 0 is All, 1 is downloaded
		// (state 1), 2 is not downloaded (state 0).
		ArrayList<KeyValuePair> objects = new ArrayList<KeyValuePair>();
		objects.add(new KeyValuePair("All", XtionApplication.getInstance()
				.getResources().getString(R.string.base_iff_all)));
		objects.add(new KeyValuePair("Downloaded", XtionApplication
				.getInstance().getResources()
				.getString(R.string.base_iff_downloaded)));
		objects.add(new KeyValuePair("UnDownload", XtionApplication
				.getInstance().getResources()
				.getString(R.string.base_iff_undownload)));
		GroupAdapter groupAdapter = new GroupAdapter(mainActivity,
				R.layout.sherlock_spinner_item, objects);
		groupAdapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
		groupSpinner.setAdapter(groupAdapter);

		groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing All also clears the search text, which fires afterTextChanged and
				// queues a second searchFilter task.
				if (position == 0) {
					searchEditView.setText("");
				}
				refreshEnable();
				// Both groupFilter and searchFilter tasks run groupFilter then searchFilter, so
				// the spinner choice and the search text are always applied together.
				UICore.eventTask(
						InformationFileFragment.this,
						mainActivity,
						groupFilter,
						XtionApplication.getInstance().getResources()
								.getString(R.string.base_iff_searching), null);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Search Edit Text Filter
		searchEditView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				refreshEnable();
				UICore.eventTask(InformationFileFragment.this, mainActivity,
						searchFilter, null, null);
			}
		});
		searchEditView.setHint(XtionApplication.getInstance().getResources()
				.getString(R.string.base_iff_input_content_search));

		searchEditView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Forces the keyboard up on any touch. Returning false lets the EditText still
				// handle the touch itself, for example placing the cursor.
				InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				searchEditView.requestFocus();
				imm.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
				imm.showSoftInput(searchEditView,
						InputMethodManager.HIDE_IMPLICIT_ONLY);
				return false;
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaves favorite mode and, through updateFavoriteInformationFileList, writes each
				// visible task's favorite flag to the table before the list is rebuilt.
				isFavorite = false;
				favoriteView.setVisibility(View.GONE);
				refreshEnable();
				handler.sendEmptyMessage(set_info_menu);
				UICore.eventTask(
						InformationFileFragment.this,
						mainActivity,
						updateFavoriteInformationFileList,
						XtionApplication.getInstance().getResources()
								.getString(R.string.base_iff_loading), null);
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaves favorite mode without writing to the table. Checkbox changes already
				// stored on the DownloadTask objects stay in memory until the list is reloaded
				// from the table.
				isFavorite = false;
				adapter = new InfoDownloadListAdapter();
				listView.setAdapter(adapter);
				favoriteView.setVisibility(View.GONE);
				refreshEnable();
				handler.sendEmptyMessage(set_info_menu);
			}
		});
	}

	/**
	 * When TimeDALEx reports that INFORMATIONFILE needs checking, the data is synced first; that
	 * sync ends by calling this method again to read the table. Otherwise it builds one
	 * DownloadTask per table row. Exceptions are printed and leave the lists as they were.
	 */
	public void getInformationFileList() {
		try {
			if (TimeDALEx.get().check("INFORMATIONFILE")) {
				refreshInformationFileList();
			} else {
				taskList = new ArrayList<DownloadTask>();
				InfoFileObjDALEx fileObjDALEx = new InfoFileObjDALEx();
				// 从本地数据库获取信息文件列表
				List<InfoFileObjDALEx.InformationFileObj> informationFileList = fileObjDALEx
						.getInformationList();
				for (InfoFileObjDALEx.InformationFileObj fileObj : informationFileList) {
					String fileName;
					if (fileObj.infofileObj.url.indexOf("/") != -1)
					{
						fileName = fileObj.infofileObj.url.substring(fileObj.infofileObj.url.lastIndexOf("/") + 1);	
					}
					else
					{
						fileName = fileObj.infofileObj.url;
					}
					// The state comes from the disk rather than the table: 1 if the file exists, 2
					// if only its .tmp exists, 0 otherwise.
					if (getLocalFile(fileName) == 1) {
						fileObj.state = 1;
					} else if (getLocalFile(fileName) == 2) {
						fileObj.state = 2;
					} else {
						fileObj.state = 0;
					}
					DownloadTask task = new DownloadTask(fileObj.infofileObj.url,fileName);
					task.setFileTitle(fileObj.infofileObj.title);
					task.setTime(Util.getInfoTime(fileObj.infofileObj.createdate));
					task.setDate(fileObj.infofileObj.createdate);
					task.setState(fileObj.state);
					task.setInfofileuuid(fileObj.infofileObj.infofileid);
					task.setFavorite(fileObj.favorite);
					task.setOpen(fileObj.open);
					taskList.add(task);
				}
				// Both derived lists are reset to the full copy, so any group or search filter is
				// dropped until a filter task runs again.
				resultList = new ArrayList<DownloadTask>(taskList);
				objectList = new ArrayList<DownloadTask>(taskList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void refreshInformationFileListFromLocal() {
		UICore.eventTask(InformationFileFragment.this, mainActivity,
				refresh_infomationfilelistfromlocal, null, null);
	}
	
	/**
	 * Returns 1 when the finished file exists, 2 when only name + ".tmp" exists, and 0 otherwise.
	 * A null name, or one of length 0 or 1, gives 0. For "a.pdf" with only "a.pdf.tmp" present,
	 * the result is 2. It also creates the download folder if it is missing.
	 */
	private int getLocalFile(String name) {
		int fileStatus = 0;
		String filename = PATH + InfoFileObjDALEx.INFOFILE_FOLDER + "/";
		if (name != null) {
			try {
				if (name.length() > 1) {
					File file = new File(filename);
					if (!file.exists()) {
						file.mkdirs();
					}
					if (name != null && !"".equals(name)) {
						filename += name;
						file = new File(filename);
						if (file.exists()) {
							fileStatus = 1; // 下载完成
							return fileStatus;
						}
						file = new File(filename + ".tmp");
						if (file.exists()) {
							fileStatus = 2; // 正在下载
							return fileStatus;
						} else {
							fileStatus = 0; // 未下载
							return fileStatus;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return fileStatus;
		} else {
			return 0;
		}
	}

	/**
	 * Writes the favorite flag of every task in resultList, so tasks hidden by the current group
	 * or search filter are not written.
	 */
	private void favoriteInformationList() {
		InfoFileObjDALEx fileObjDALEx = new InfoFileObjDALEx();
		for (DownloadTask infoObj : resultList) {
			fileObjDALEx.favorite(infoObj.getInfofileuuid(),
					infoObj.getFavorite());
		}
	}

	/**
	 * Toggles the search panel, then recomputes whether pull-to-refresh is allowed and asks for
	 * the menu to be prepared again.
	 */
	public void menuSearch() {
		if (searchView.getVisibility() == View.VISIBLE) {
			searchView.setVisibility(View.GONE);
		} else {
			searchView.setVisibility(View.VISIBLE);
		}
		refreshEnable();
		handler.sendEmptyMessage(set_info_menu);
	}

	/**
	 * Pull-to-refresh is allowed only when the favorite panel is hidden and either the search
	 * panel is hidden or it has blank text with group All selected. Any active favorite mode or
	 * filter turns it off.
	 */
	public void refreshEnable() {
		if (favoriteView.getVisibility() == View.VISIBLE) {
			listView.setRefreshable(false);
		} else if (searchView.getVisibility() == View.VISIBLE) {
			if (searchEditView.getText().toString().trim().equals("")
					&& groupSpinner.getSelectedItemPosition() == 0) {
				listView.setRefreshable(true);
			} else {
				listView.setRefreshable(false);
			}
		} else {
			listView.setRefreshable(true);
		}
		handler.sendEmptyMessage(set_info_menu);
	}

	/**
	 * Same sync as a pull refresh, but started from the menu with a loading message.
	 */
	public void menuRefresh() {
		UICore.eventTask(InformationFileFragment.this, mainActivity,
				refreshInformationFileList, XtionApplication.getInstance()
						.getResources().getString(R.string.base_iff_loading),
				null);
	}

	/**
	 * Entering favorite mode sets isFavorite before reloading from the table, so the rebuilt
	 * adapter shows checkboxes. Leaving it rebuilds the adapter at once without reloading.
	 */
	public void menuFavirote() {
		if (favoriteView.getVisibility() == View.VISIBLE) {
			isFavorite = false;
			favoriteView.setVisibility(View.GONE);
			adapter = new InfoDownloadListAdapter();
			listView.setAdapter(adapter);
			refreshEnable();
			handler.sendEmptyMessage(set_info_menu);
		} else {
			isFavorite = true;
			favoriteView.setVisibility(View.VISIBLE);
			UICore.eventTask(InformationFileFragment.this, mainActivity,
					getFavoriteInformationFileList, XtionApplication
							.getInstance().getResources()
							.getString(R.string.base_iff_loading), null);
		}
		refreshEnable();
		handler.sendEmptyMessage(set_info_menu);
	}

	/**
	 * Recomputes objectList from taskList using the spinner position. Tasks in state 2 appear only
	 * under All, and a null taskList leaves objectList unchanged.
	 */
	private void groupFilter() {
		try {
			int item = groupSpinner.getSelectedItemPosition();

			if (taskList != null) {
				objectList = new ArrayList<DownloadTask>(taskList);
				List<DownloadTask> newValues = new ArrayList<DownloadTask>();

				if (item == 0) {
					newValues = new ArrayList<DownloadTask>(objectList);
				} else if (item == 1) {
					for (DownloadTask infoObj : objectList) {
						if (infoObj.getState() == 1) {
							newValues.add(infoObj);
						}
					}
				} else if (item == 2) {
					for (DownloadTask infoObj : objectList) {
						if (infoObj.getState() == 0) {
							newValues.add(infoObj);
						}
					}
				}
				objectList = new ArrayList<DownloadTask>(newValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps tasks whose title contains the search text, compared case-sensitively, so "report"
	 * matches "Q1 report" but not "Report". Empty text copies objectList whole. It then posts
	 * searchFilter so the UI thread rebuilds the adapter.
	 */
	private void searchFilter() {
		try {
			if (objectList != null) {
				CharSequence constraint = searchEditView.getText().toString();
				if (constraint != null && !"".equals(constraint)) {
					DownloadTask infoObj = null;
					String prefixString = constraint.toString();
					Vector<DownloadTask> newValues = new Vector<DownloadTask>();
					Iterator<DownloadTask> iterator = objectList.iterator();

					while (iterator.hasNext()) {
						infoObj = iterator.next();

						if (infoObj.getFileTitle().indexOf(prefixString) != -1) {
							newValues.add(infoObj);
						}
					}
					resultList = new ArrayList<DownloadTask>(newValues);
				} else {
					resultList = new ArrayList<DownloadTask>(objectList);
				}
				handler.sendEmptyMessage(searchFilter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void refreshInformationFileList() {
		// A MULTI_SERVER value of "0" reads rows from the data source; any other value asks the
		// server for the file list.
		if (Consts.MULTI_SERVER.equals("0")) {
			getInformationFileFromDataSource();
		} else {
			InfoFileObjDALEx fileObjDALEx = new InfoFileObjDALEx();
			Entity.InfoFileObj[] infoObjArray = InformationMessage
					.getInformationFileList(AppContext.getInstance()
							.getSessionID(), AppContext.getInstance()
							.getEAccount(), AppContext.getInstance()
							.getDefaultEnterprise());
			List<InfoFileObjDALEx.InformationFileObj> localInformationList = fileObjDALEx.getInformationList();
			// A null or empty server result leaves the table untouched, and the method still
			// reloads from the table.
			if (infoObjArray != null && infoObjArray.length > 0) {
				boolean localExist = false;
				for (Entity.InfoFileObj obj : infoObjArray) {
					localExist = false;
					InfoFileObjDALEx.InformationFileObj saveObj = new InfoFileObjDALEx().new InformationFileObj();
					for (InfoFileObjDALEx.InformationFileObj inforObj : localInformationList) {
						// A file already stored locally keeps its favorite, state and open values
						// while taking the server's fields. Its row is deleted and saved again,
						// not updated in place.
						if (obj.infofileid.equals(inforObj.infofileObj.infofileid)) {
							localExist = true;
							saveObj.favorite = inforObj.favorite;
							saveObj.state = inforObj.state;
							saveObj.infofileObj = obj;
							saveObj.open = inforObj.open;
							fileObjDALEx.deleteInfoFile(inforObj.infofileObj);
							fileObjDALEx.save(saveObj);
							break;
						}
					}
					if (!localExist) {
						saveObj.favorite = 0;
						saveObj.state = 0;
						saveObj.open = 0;
						saveObj.infofileObj = obj;
						fileObjDALEx.save(saveObj);
					}
				}
				localExist = false;
				// Removes local rows whose id is not in the server result. localExist is reset
				// after each row so one match cannot carry over to the next row.
				for (InfoFileObjDALEx.InformationFileObj inforObj : localInformationList) {
					for (Entity.InfoFileObj obj : infoObjArray) {
						if (inforObj.infofileObj.infofileid.equals(obj.infofileid)) {
							localExist = true;
							break;
						}
					}
					if (!localExist) {
						fileObjDALEx.deleteInfoFile(inforObj.infofileObj);
					}
					localExist = false;
				}
			}
			getInformationFileList();
		}
		
	}
	
	/**
	 * Builds InfoFileObj values from data source rows by matching each cell's Itemcode, and
	 * ignores unknown codes. It then merges them into the table the same way the server path does,
	 * but it also stores the file name. A null row array skips both the merge and the reload.
	 */
	private void getInformationFileFromDataSource() {
		InfoFileObjDALEx fileObjDALEx = new InfoFileObjDALEx();
		String datasourceId = XtionApplication.getInstance().getResources().getString(R.string.base_iff_information_file);
		Entity.RowObj[] rowobjArray = null;
		rowobjArray = mainActivity.mInformationIndexFragment.requestDataSource(datasourceId);
		if(rowobjArray!=null)
		{
				Entity.InfoFileObj[] infoObjArray = new Entity.InfoFileObj[rowobjArray.length];
				for (int i = 0; i < rowobjArray.length; i++) {
					Entity.InfoFileObj infoObj = new Entity().new InfoFileObj();
					Entity.RowObj row = rowobjArray[i];
					Entity.DictionaryObj[] dicArray = row.Values;
					if (dicArray != null) {
						for (int j = 0; j < dicArray.length; j++) {
							if (dicArray[j].Itemcode.equals("title")) {
								infoObj.title = dicArray[j].Itemname;
							}
							if (dicArray[j].Itemcode.equals("netpath")) {
								infoObj.url = dicArray[j].Itemname;
							}
							if (dicArray[j].Itemcode.equals("createtime")) {
								infoObj.createdate = Util.String2Date(dicArray[j].Itemname);
							}
							if (dicArray[j].Itemcode.equals("usernumber")) {
								infoObj.createor = dicArray[j].Itemname;
							}
							if (dicArray[j].Itemcode.equals("id")) {
								// The id cell must hold UUID text, because UUID.fromString throws
								// IllegalArgumentException otherwise.
								infoObj.infofileid = UUID.fromString(dicArray[j].Itemname);
							}
						}
					}
					infoObjArray[i] = infoObj;
				}
				List<InfoFileObjDALEx.InformationFileObj> localInformationList = fileObjDALEx.getInformationList();
				if (infoObjArray != null && infoObjArray.length > 0) {
					boolean localExist = false;
					for (Entity.InfoFileObj obj : infoObjArray) {
						localExist = false;
						InfoFileObjDALEx.InformationFileObj saveObj = new InfoFileObjDALEx().new InformationFileObj();
						for (InfoFileObjDALEx.InformationFileObj inforObj : localInformationList) {
							if (obj.infofileid.equals(inforObj.infofileObj.infofileid)) {
								localExist = true;
								saveObj.favorite = inforObj.favorite;
								saveObj.state = inforObj.state;
								saveObj.infofileObj = obj;
								saveObj.open = inforObj.open;
								String fileName;
								if (saveObj.infofileObj.url.indexOf("/") != -1)
								{
									fileName = saveObj.infofileObj.url.substring(saveObj.infofileObj.url.lastIndexOf("/") + 1);	
								}
								else
								{
									fileName = saveObj.infofileObj.url;
								}
								saveObj.filename = fileName;
								fileObjDALEx.deleteInfoFile(inforObj.infofileObj);
								fileObjDALEx.save(saveObj);
								break;
							}
						}
						if (!localExist) {
							saveObj.favorite = 0;
							saveObj.state = 0;
							saveObj.open = 0;
							saveObj.infofileObj = obj;
							String fileName;
							if (saveObj.infofileObj.url.indexOf("/") != -1)
							{
								fileName = saveObj.infofileObj.url.substring(saveObj.infofileObj.url.lastIndexOf("/") + 1);	
							}
							else
							{
								fileName = saveObj.infofileObj.url;
							}
							saveObj.filename = fileName;
							fileObjDALEx.save(saveObj);
						}
					}
					localExist = false;
					for (InfoFileObjDALEx.InformationFileObj inforObj : localInformationList) {
						for (Entity.InfoFileObj obj : infoObjArray) {
							if (inforObj.infofileObj.infofileid.equals(obj.infofileid)) {
								localExist = true;
								break;
							}
						}
						if (!localExist) {
							fileObjDALEx.deleteInfoFile(inforObj.infofileObj);
						}
						localExist = false;
					}
				}
				getInformationFileList();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		try {
			// The empty hint is recomputed from resultList for every message, including download
			// messages, before the switch runs.
			noMsgHint.setVisibility(View.GONE);
			if (resultList == null || resultList.size() == 0) {
				noMsgHint.setVisibility(View.VISIBLE);
			}
			switch (msg.what) {
			case getInformationFileList:
				// Reached both after the initial load and after a refresh, because both task
				// branches post getInformationFileList.
				listView.onRefreshComplete();
				adapter = new InfoDownloadListAdapter();
				listView.setAdapter(adapter);
				initialize = true;
				break;
			case getFavoriteInformationFileList:
				listView.onRefreshComplete();
				adapter = new InfoDownloadListAdapter();
				listView.setAdapter(adapter);
				break;
			case updateFavoriteInformationFileList:
				adapter = new InfoDownloadListAdapter();
				listView.setAdapter(adapter);
				// Hides the favorite panel after confirm's write completes, so the panel closes
				// only once the flags are stored.
				favoriteView.setVisibility(View.GONE);
				break;
			case groupFilter:
				adapter = new InfoDownloadListAdapter();
				listView.setAdapter(adapter);
				break;
			case searchFilter:
				adapter = new InfoDownloadListAdapter();
				listView.setAdapter(adapter);
				break;
			case set_info_menu:
				// Reruns menu preparation, which resets the list header and, on the index
				// fragment, clears the menu.
				onPrepareOptionsMenu(menu);
				break;
			// download progress update
			case 324:
				if (msg.obj instanceof DownloadTask) {
					DownloadTask task = (DownloadTask) msg.obj;
					// Lets the DownloadTask refresh its own bound row views.
					task.update();
				}
				break;
			// download finished
			case 325:
				try {
					if (msg.obj instanceof DownloadTask) {
						((DownloadTask) msg.obj).setState(1);
						InfoFileObjDALEx fileDal = new InfoFileObjDALEx();
						fileDal.updateFileName(((DownloadTask) msg.obj)
								.getInfofileuuid().toString(),
								((DownloadTask) msg.obj).getFileName());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			// Hands the newest adapter to DownloadManage after every message, so download
			// callbacks reach the rows currently shown.
			if(adapter != null)
				DownloadManage.get().setInfoDownloadListAdapter(adapter);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void execute(int mes, Object obj) {
		switch (mes) {
		case getInformationFileList: {
			getInformationFileList();
			handler.sendEmptyMessage(getInformationFileList);
			break;
		}
		case refreshInformationFileList: {
			refreshInformationFileList();
			handler.sendEmptyMessage(getInformationFileList);
			break;
		}
		case getFavoriteInformationFileList: {
			getInformationFileList();
			handler.sendEmptyMessage(getFavoriteInformationFileList);
			break;
		}
		case updateFavoriteInformationFileList: {
			favoriteInformationList();
			handler.sendEmptyMessage(updateFavoriteInformationFileList);
			break;
		}
		case groupFilter: {
			groupFilter();
			searchFilter();
			break;
		}
		case searchFilter: {
			groupFilter();
			searchFilter();
			break;
		}
		case refresh_infomationfilelistfromlocal: {
			getInformationFileList();
			handler.sendEmptyMessage(getInformationFileList);
			break;
		}
		case notifyRead: {
			// The obj must be the Entity.InfoFileObj passed by the item click; its messageid is
			// reported as read with the current session.
			ixrenix.software.model.Entity.InfoFileObj infoObj = (ixrenix.software.model.Entity.InfoFileObj) obj;
			ixrenix.software.easyinfo.logic.Message message = new ixrenix.software.easyinfo.logic.Message();
			message.replyReadedMessageinstance(infoObj.messageid,
					AppContext.getInstance().getSessionID());
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if(listView != null)
		{
			listView.correctHeaderState();
		}
		if (mainActivity != null && mainActivity.getCurrentFragment() instanceof InformationIndexFragment) {
			if (menu != null) {
				menu.clear();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true only for the two ids this fragment handles, so other items fall through to
		// other handlers.
		switch (item.getItemId()) {
		case MENU_REFRESH_INFO:
			menuRefresh();
			break;

		case MENU_SEARCH_INFO:
			menuSearch();
			break;

		default:
			return false;
		}
		return true;
	}

	@Override
	public void onTabFragmentChanged() {
		try
		{
			if(listView != null && listView.isPullEnable())
			{
				listView.setPullEnable(false);
				listView.correctHeaderState();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds every row view up front when it is constructed, instead of recycling views in
	 * getView.
	 */
	public class InfoDownloadListAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public InfoDownloadListAdapter() {
			inflater = mainActivity.getLayoutInflater();
			init();
		}

		/**
		 * Called with a finished task: sets its status to downloaded, clears the percentage at
		 * 100, and notifies the list.
		 */
		public void update(DownloadTask task) {
			if (task.getStatusView() != null)
				task.getStatusView().setText(
						XtionApplication.getInstance().getResources()
								.getString(R.string.base_iff_downloaded));
			if (task.getStatusPregressView() != null && task.getProgress() == 100)
				task.getStatusPregressView().setText("");
			notifyDataSetChanged();
		}

		/**
		 * Deletes the table row for the task's uuid; a null task does nothing.
		 */
		public void deleteFavorite(DownloadTask task) {
			InfoFileObjDALEx infoFileDALEx = new InfoFileObjDALEx();
			if (task != null) {
				infoFileDALEx.deleteInfoFile(task.getInfofileuuid());
			}
		}

		public void refreshFile() {
			getInformationFileList();
			init();
		}

		/**
		 * Drops later tasks whose title equals an earlier one, so titles A, B, A become A, B. It
		 * then sorts newest date first and inflates one row per task, binding the row's views into
		 * the task. It does nothing while taskList is null.
		 */
		public void init() {
			if (taskList != null) {
				for (int i = 0; i < resultList.size() - 1; i++) {
					for (int j = i + 1; j < resultList.size(); j++) {
						if (resultList.get(i).getFileTitle().equals(resultList.get(j).getFileTitle())) {
							resultList.remove(j);
							j--;
						}
					}
				}
				// Every task needs a non-null date, because compareTo is called on the right-hand
				// task's date.
				Collections.sort(resultList, new Comparator<DownloadTask>() {
					@Override
					public int compare(DownloadTask lhs, DownloadTask rhs) {
						return rhs.getDate().compareTo(lhs.getDate());
					}
				});
				Iterator<DownloadTask> iter = resultList.iterator();
				showView = new ArrayList<View>();
				while (iter.hasNext()) {
					View convertView = inflater.inflate(R.layout.information_item_layout,null);
					final DownloadTask task = iter.next();

						task.setFileTitleView((TextView) convertView.findViewById(R.id.tv_title));
						task.setTimeView((TextView) convertView.findViewById(R.id.tv_time));
						task.setStatusView((TextView) convertView.findViewById(R.id.tv_subtitle));
						task.setFavoriteCheckbox(((CheckBox) convertView.findViewById(R.id.ck_select)));
						task.setStatusRImage((RoundImageView) convertView.findViewById(R.id.iv_avatar));
						
						task.getFileTitleView().setText(task.getFileTitle());
						// Gives each task the fragment's handler; handleMessage accepts
						// DownloadTask objects under codes 324 and 325.
						task.setInfoHandler(handler);
						if(task.getOpen() == 1){
							task.getStatusRImage().setImageResource(R.drawable.info_state_off);
						} else{
							task.getStatusRImage().setImageResource(R.drawable.info_state_on);
						}
						task.getTimeView().setText(task.getTime());
						// The checkbox is shown only in favorite mode. It is checked only for
						// downloaded favorites and disabled when the file is not downloaded.
						if (isFavorite) {
							task.getFavoriteCheckbox().setVisibility(View.VISIBLE);
							if (task.getState() == 1 && task.getFavorite() == 1) {
								task.getFavoriteCheckbox().setEnabled(true);
								task.getFavoriteCheckbox().setChecked(true);
							} else {
								if (task.getState() != 1) {
									task.getFavoriteCheckbox().setEnabled(false);
								}
								task.getFavoriteCheckbox().setChecked(false);
							}
						} else {
							task.getFavoriteCheckbox().setVisibility(View.GONE);
						}
						// Clicking the checkbox of a file that is not downloaded shows a toast
						// explaining that only downloaded files can be collected.
						task.getFavoriteCheckbox().setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if (task.getState() != 1) {
										Toast.makeText(mainActivity, XtionApplication.getInstance()
												.getResources().getString(
														R.string.base_iff_collection_downloaded_file), Toast.LENGTH_LONG)
										.show();
									}
								}
						});
						// Changes only the in-memory flag; confirm's favoriteInformationList is
						// what stores it.
						task.getFavoriteCheckbox().setOnCheckedChangeListener(
							new CompoundButton.OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(CompoundButton buttonView,
										boolean isChecked) {
									if (isChecked) {
										task.setFavorite(1);
									} else {
										task.setFavorite(0);
									}
								}
						});

						// When the task reports no progress, the last saved progress for its
						// encoded URL is read from DownloadDALEx.
						int progressnum = task.getProgress();
						if (progressnum == 0) {
							progressnum = DownloadDALEx.get().getProgress(task.getDownloadEncodeUrl());
						}
						// Status text: state 1 shows downloaded, and state 2 with a running value
						// other than 206 shows paused. Any other case is decided by the running
						// value and the response code, and only the final branch shows a
						// percentage.
						if (task.getState() == 1) {
							task.getStatusView().setText(
									XtionApplication
											.getInstance()
											.getResources()
											.getString(R.string.base_iff_downloaded));
						} else if (task.getState() == 2
								&& task.getRunning() != 206) {
							task.getStatusView().setText(
									XtionApplication.getInstance().getResources()
											.getString(R.string.base_iff_pause));
						} else {
							task.getStatusView().setText(
									XtionApplication.getInstance().getResources()
											.getString(R.string.base_iff_undownload));
							// 没初始化的状态
							if (-1 == task.getRunning()) {
								task.getStatusView().setText(

								XtionApplication.getInstance().getResources()
										.getString(R.string.base_iff_undownload));
							} else if (204 == task.getRunning()) {
								// 等待状态
								task.getStatusView()
										.setText(
												XtionApplication
														.getInstance()
														.getResources()
														.getString(R.string.base_iff_wait));
							} else if (206 != task.getRunning()
									&& 204 != task.getRunning()
									&& 202 == task.getResponseCode()) {
								// 异常状态
								task.getStatusView().setText(
										XtionApplication.getInstance().getResources()
												.getString(R.string.base_iff_pause));
							} else if (206 != task.getRunning()
									&& 201 == task.getResponseCode()) {
								task.getStatusView()
										.setText(
												XtionApplication
														.getInstance()
														.getResources()
														.getString(R.string.base_iff_failure));
							} else {
								task.getStatusView()
										.setText(
												XtionApplication
														.getInstance()
														.getResources()
														.getString(R.string.base_iff_downloading));
								task.getStatusPregressView().setText(
										progressnum + "%");
								Log.v("InforMation", "-----------------"
										+ progressnum);
							}
						}
						showView.add(convertView);
					}
			}
		}
		
		@Override
		public int getCount() {
			// With no rows built yet, the count is 0, so the list shows only its header.
			return showView == null ? 0 : showView.size();
		}

		@Override
		public Object getItem(int position) {
			return showView == null ? null : showView.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return showView.get(position);
		}
	}

	/**
	 * Spinner adapter that shows each pair's Value in black 14sp text; the pair's key is not
	 * displayed.
	 */
	public class GroupAdapter extends ArrayAdapter<KeyValuePair> {
		private List<KeyValuePair> objects;
		private int textViewResourceId;
		private Context context;

		public GroupAdapter(Context context, int textViewResourceId,
				List<KeyValuePair> objects) {
			super(context, textViewResourceId, objects);
			this.objects = objects;
			this.textViewResourceId = textViewResourceId;
			this.context = context;
		}

		/**
		 * Inflates a new view on every call, attached to nothing but sized by the parent.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = (TextView) LayoutInflater.from(context).inflate(
					textViewResourceId, parent, false);
			view.setTextSize(14f);
			view.setTextColor(Color.rgb(0, 0, 0));
			view.setText(objects.get(position).Value);
			return view;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			// Drop-down rows add 10px padding on the left, top and bottom.
			TextView view = (TextView) LayoutInflater.from(context).inflate(
					textViewResourceId, null);
			view.setTextSize(14f);
			view.setPadding(10, 10, 0, 10);
			view.setTextColor(Color.rgb(0, 0, 0));
			view.setText(objects.get(position).Value);
			return view;
		}
	}

}
