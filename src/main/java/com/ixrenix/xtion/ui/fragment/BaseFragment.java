/*
 * Loads and refreshes the business directory tree and its workflow list for the current
 * enterprise, from local SD-card storage or from the server, then hands the chosen directory kind
 * to a subclass. initDatas picks the path and runs either updateDirectory (server refresh) or
 * checkWorkExist (local read) through UICore.eventTask, with pre and post hooks that show and
 * close a loading dialog. Both paths call clearCacheData and then readLocalBusinessList, which
 * fills the shared caches mAllWorkFlows, mList_kindNames and mMap_selectedDirectorys. They then
 * call selectDirectoryByKindName or finishDictionarySelect. Worker code reaches the UI only
 * through handler messages, and updateWorkflow can block on isWaiting until the user answers a
 * continue prompt.
 */
package com.ixrenix.xtion.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.ixrenix.control.OffLineDataManager;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.dalex.EnterpriseDataDALEx;
import com.ixrenix.xtion.dalex.TimeDALEx;
import com.ixrenix.xtion.ui.base.BasicFragment;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.util.BasicUIEvent;
import com.ixrenix.xtion.util.PostExecuteEvent;
import com.ixrenix.xtion.util.PreExecuteEvent;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.crashcollection.TimeSpentRecordUtil;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.BusinessMessage;
import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity.DirectoryObj;
import ixrenix.software.model.Entity.WorkflowObj;

/**
 * Subclasses supply the screen that shows a directory kind (selectDirectoryByKindName), the
 * fallback when no kind exists (finishDictionarySelect) and the workflow setup run once
 * keyWordWork is resolved (init).
 */
public abstract class BaseFragment extends BasicFragment {

	static final int ALERT_SYSTEM_MSG = 11101;// 提示系统消息对话框
	static final int ALERT_TO_LOGOUT = 126;// 提示返回登陆对话框
	static final int MSG_CHOSEMES = 124;
	Rtx rtx;
	/**
	 * Start of the current three-minute download window in updateWorkflow; the No button sets it
	 * to -1, which tells the download loop to stop.
	 */
	private long mStartDownloadTime;
	/**
	 * Zero means no enterprise is known yet; initDatas copies the default enterprise into it and
	 * compares against it later to detect a switch.
	 */
	private int m_nDefaultEnterpriseNumber = 0;
	/**
	 * Set during update and updateWorkflow; initDatas returns at once while it is true, so a
	 * refresh is not queued on top of a running one.
	 */
	boolean isDownLoading = false;
	/**
	 * Chooses the follow-up in update: true starts loadData once and resets itself, false runs the
	 * full offline download.
	 */
	boolean isFirstLogin;
	/**
	 * Distinct kind names in the order first found by parseDirectoryNodeName; each name is also a
	 * key of mMap_selectedDirectorys.
	 */
	List<String> mList_kindNames = null;
	WorkflowObj mAllWorkFlows[] = null;
	Map<String, List<DirectoryObj>> mMap_selectedDirectorys = null;
	List<DirectoryObj> mList_selectedDirectories = null;
	/**
	 * Parallel to the list returned by the latest selectWorkflowsByDirectory call: entry i holds
	 * the visible workflows of directory i.
	 */
	List<WorkflowObj[]> mList_selectedWorkFlows = null;
	UUID workFlowId;
	WorkflowObj keyWordWork;

	/**
	 * Set true once a directory kind has been chosen or a load has failed.
	 */
	boolean initialize = false;

	/**
	 * While true, waitIng keeps the download thread sleeping; each button and the cancel path of
	 * the continue prompt clear it.
	 */
	private boolean isWaiting = false;
	static final int MSG_CHECK_WORK_LIST = 0x10;
	private static final int MSG_BUSINESS_OPEN_LIST = 0x0b;

	/**
	 * Routes worker requests to the UI. Its three message codes are the continue prompt, the
	 * system message line and the return-to-login alert.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_CHOSEMES:
				showChoseMes((String) msg.obj);
				break;
			case ALERT_SYSTEM_MSG:
				((BasicSherlockActivity) getActivity()).setSysMes((String) msg.obj);
				break;
			case ALERT_TO_LOGOUT:
				((BasicSherlockActivity) getActivity()).alertLogout((String) ((msg.obj != null) ? msg.obj
						: getResources().getString(R.string.download_dictionary_failed)), false);
			}

		}
	};
	BasicUIEvent uiEvent = new BasicUIEvent() {

		@Override
		public void execute(int mes, Object obj) {
			switch (mes) {
			case MSG_BUSINESS_OPEN_LIST: // 打开业务单据清单列表
				updateDirectory();
				break;
			case MSG_CHECK_WORK_LIST:
				checkWorkExist();
				break;
			}
		}
	};
	/**
	 * Shows the loading dialog for both event codes before execute runs; postEvent closes it
	 * again.
	 */
	PreExecuteEvent preEvent = new PreExecuteEvent() {

		@Override
		public void preExecute(int mes, Object obj) {
			switch (mes) {
			case MSG_BUSINESS_OPEN_LIST:
			case MSG_CHECK_WORK_LIST:
				((BasicSherlockActivity) getActivity()).loading(XtionApplication.getInstance().getResources()
						.getString(R.string.fragment_bhf_loading_data));
				break;
			}
		}
	};
	PostExecuteEvent postEvent = new PostExecuteEvent() {

		@Override
		public void postExecute(Object obj) {
			// 第一个元素为消息编号
			int mes = Integer.parseInt(((Object[]) obj)[0].toString());
			switch (mes) {
			case MSG_BUSINESS_OPEN_LIST:
			case MSG_CHECK_WORK_LIST:
				((BasicSherlockActivity) getActivity()).destroyDialog();
				break;
			}
		}
	};

	/**
	 * Chooses between a server refresh and a local read. On the first call the enterprise field is
	 * 0 and gets the default, so the two values match unless the default enterprise changes later;
	 * a switch forces a full reload with the selected kind reset. Example: stored 5 and default 7
	 * means the field becomes 7, isFirstLogin is set, Consts.mDirId is nulled and updateDirectory
	 * is queued.
	 */
	void initDatas() {
		if (m_nDefaultEnterpriseNumber == 0) {
			m_nDefaultEnterpriseNumber = AppContext.getInstance().getDefaultEnterprise();
		}
		if (m_nDefaultEnterpriseNumber != AppContext.getInstance().getDefaultEnterprise()) {// 当前企业有变化 业务受影响
			// 必须重新拉业务数据

			m_nDefaultEnterpriseNumber = AppContext.getInstance().getDefaultEnterprise();
			isFirstLogin = true;
			Consts.mDirId = null;
			UICore.eventTask(uiEvent, this.getActivity(), preEvent, postEvent, MSG_BUSINESS_OPEN_LIST, null, null);
		} else {
			// A download still running is left alone; nothing is queued.
			if (isDownLoading) {
				return;
			} else {
				// On the very first run the flag is set before the refresh is queued, so a later
				// call takes the time-check branch instead.
				if (!AppContext.getInstance().notFirstRun()) {
					// 标记已运行过
					AppContext.getInstance().setNotFirstRun();
					TimeDALEx.get().check("WORK");
					isFirstLogin = true;
					UICore.eventTask(uiEvent, this.getActivity(), preEvent, postEvent, MSG_BUSINESS_OPEN_LIST, null,
							null);
				} else {
					// 不是首次运行
					// 根据时间判断本地表数据 该时间是否过期

					if (TimeDALEx.get().check("WORK")) {
						// With no enterprise joined there is nothing to fetch, so only the
						// not-in-any-enterprise notice is shown.
						if (m_nDefaultEnterpriseNumber != 0)
							UICore.eventTask(uiEvent, this.getActivity(), preEvent, postEvent, MSG_BUSINESS_OPEN_LIST,
									null, null);
						else {
							((BasicSherlockActivity) getActivity()).setSysMes(XtionApplication.getInstance()
									.getResources().getString(R.string.fragment_bhf_not_join_any_enterprise));
						}
					} else {
						UICore.eventTask(uiEvent, this.getActivity(), preEvent, postEvent, MSG_CHECK_WORK_LIST, null,
								null);
					}
				}
			}
		}

	}

	/**
	 * Local-data path. If at least one kind survives filtering, it picks the kind to show; if none
	 * does, it falls back to a full server refresh through updateDirectory. A zero enterprise and
	 * any exception both end in the return-to-login alert.
	 */
	private void checkWorkExist() {
		try {
			if (m_nDefaultEnterpriseNumber != 0) {
				clearCacheData();
				readLocalBusinessList(m_nDefaultEnterpriseNumber);
				if (mMap_selectedDirectorys != null && mList_kindNames != null && !mList_kindNames.isEmpty()) {
					// A blank id or the default placeholder both select the first kind found, for
					// example "A" when the kinds are [A, B].
					if (StringUtil.isBlank(Consts.mDirId)
							|| Consts.mDirId.equals(XtionApplication.getInstance().getResources()
									.getString(R.string.fragment_bhf_default))) {
						Consts.mDirId = mList_kindNames.get(0);
					}
					initialize = true;
					// 启动单据用户编辑界面
					selectDirectoryByKindName(Consts.mDirId);
				} else {
					updateDirectory();
				}
			} else {
				handler.sendEmptyMessage(ALERT_TO_LOGOUT);
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(ALERT_TO_LOGOUT);
		}
	}

	// 更新数据源定义及业务单据
	void update() {
		try {
			isDownLoading = true;
			OffLineDataManager.downloadDataSourceDefineData_Frament();
			clearCacheData();
			updateWorkflow();
			isDownLoading = false;
			if (isFirstLogin) {
				isFirstLogin = false;
				// Only the first refresh after login or an enterprise switch uses the background
				// updateOfflineData thread; later refreshes run downloadAll on the calling thread.
				loadData();
			} else {
				EnterpriseDataDALEx edDALEx = new EnterpriseDataDALEx();
				OffLineDataManager.downloadAll(OffLineDataManager.readLocalData(edDALEx, false), edDALEx);
			}

		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(ALERT_TO_LOGOUT);
		}

	}

	/**
	 * 更新离线数据
	 */
	void loadData() {
		// Runs on a new thread so the offline update for the current default enterprise does not
		// hold up the caller.
		new Thread() {

			@Override
			public void run() {
				OffLineDataManager.updateOfflineData(AppContext.getInstance().getDefaultEnterprise());
			}
		}.start();
	}

	/**
	 * Rebuilds the caches from local storage and opens a kind. Unlike checkWorkExist, it does not
	 * go back to the server when no kind survives: it selects the default placeholder kind and
	 * calls finishDictionarySelect.
	 */
	void gotoShow() throws Exception {
		clearCacheData();
		readLocalBusinessList(m_nDefaultEnterpriseNumber);
		if (mMap_selectedDirectorys != null && mList_kindNames != null && !mList_kindNames.isEmpty()) {
			if (StringUtil.isBlank(Consts.mDirId)
					|| Consts.mDirId.equals(XtionApplication.getInstance().getResources()
							.getString(R.string.fragment_bhf_default))) {
				Consts.mDirId = mList_kindNames.get(0);
			}
			initialize = true;
			// 启动单据用户编辑界面
			selectDirectoryByKindName(Consts.mDirId);
		} else {

			initialize = true;
			// 启动单据用户编辑界面
			Consts.mDirId = XtionApplication.getInstance().getResources().getString(R.string.fragment_bhf_default);
			finishDictionarySelect();

		}

	}

	/**
	 * Full refresh followed by a redisplay; any exception from either step ends in the
	 * return-to-login alert.
	 */
	void updateAllByClick() {
		try {
			update();
			gotoShow();
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(ALERT_TO_LOGOUT);
		}

	}

	/**
	 * 读取本地数据库业务列表及业务目录信息
	 * 
	 * @param enterprisenumber
	 *            企业序号
	 * @throws Exception
	 */
	void readLocalBusinessList(int enterprisenumber) throws Exception {
		DirectoryObj directory[] = null;
		if (FileOperation.checkSDcard()) {
			// 获取业务目录列表
			directory = FileManager.readAffairData(AppContext.getInstance().getEAccount(), enterprisenumber);

			// 获取本地保存的业务单据内容列表
			mAllWorkFlows = FileManager.readWorkFlowList(AppContext.getInstance().getEAccount(), enterprisenumber,
					"3.1");

		}
		if (directory != null && directory.length > 0 && mAllWorkFlows != null && mAllWorkFlows.length > 0) {
			// Drops directories that hold only hidden workflows, then splits the remaining names
			// into kinds.
			List<DirectoryObj> dirList = checkHiddenWorkflows(directory);

			if (dirList != null && dirList.size() > 0) {
				for (DirectoryObj dirobj : dirList) {
					parseDirectoryNodeName(dirobj);
				}

				boolean isShow = true;

				if (mList_kindNames != null && !mList_kindNames.isEmpty()) {
					// The loop iterates over a copy because it removes entries from
					// mList_kindNames as it goes.
					List<String> tempmList_kindNames = new ArrayList<String>();
					tempmList_kindNames.addAll(mList_kindNames);
					for (int index = 0; index < tempmList_kindNames.size(); index++) {
						List<DirectoryObj> tempDirectory = mMap_selectedDirectorys.get(tempmList_kindNames.get(index));
						// This call rebuilds mList_selectedWorkFlows for this kind alone, so the
						// index i below refers to that kind's directories.
						List<DirectoryObj> tempDirList = selectWorkflowsByDirectory(tempDirectory);
						// selectWorkflowsByDirectory stores only non-empty arrays, so a kind is
						// kept exactly when at least one of its directories has a visible
						// workflow. Example: if every workflow under kind "B" has hidden set to a
						// value other than "0", "B" is removed.
						if (tempDirList.size() > 0) {
							for (int i = 0; i < tempDirList.size(); i++) {
								WorkflowObj[] workflowObjs = mList_selectedWorkFlows.get(i);
								if (workflowObjs != null && workflowObjs.length != 0) {
									isShow = true;
									break;
								} else {
									isShow = false;
								}
							}
						} else {
							isShow = false;
						}
						if (!isShow) {
							mList_kindNames.remove(tempmList_kindNames.get(index));
						}
					}
				}

			}
		}
	}

	/*
	 * 获取rtx所需参数值
	 */
	private void initWorkflowValue() {

		workFlowId = keyWordWork.workflowid;

		if (workFlowId != null) {
			// Cleared first so the summary entry is never passed to init when neither the local
			// store nor the server returns a copy.
			keyWordWork = null;

			// 获取保存的单据内容列表中的所有单据格式
			if (FileOperation.checkSDcard()) {
				keyWordWork = FileManager.readAffairListOrder(AppContext.getInstance().getEAccount(), workFlowId,
						AppContext.getInstance().getDefaultEnterprise());
			}

			// 如果本地不存在该单据内容
			if (keyWordWork == null) {

				if (AppContext.getInstance().isOnLine()) {
					keyWordWork = BusinessMessage.getBusiness(!AppContext.getInstance().isOnLine(), workFlowId,
							AppContext.getInstance().getDefaultEnterprise());
					if ((keyWordWork != null) && FileOperation.checkSDcard()) {

						FileManager.writeAffairListOrder(AppContext.getInstance().getEAccount(), keyWordWork,
								AppContext.getInstance().getDefaultEnterprise());
						FileManager.writeHistoryAffair(AppContext.getInstance().getEAccount(), keyWordWork);
						// 调用此方法可以完成业务单据内容列表在本地数据库里面的历史待办记录
					}
				}

			}
			if (keyWordWork != null) {

				init();
			}

		}
	}

	/**
	 * 过滤掉只含隐藏单据的目录
	 * 
	 * @param localDirs
	 * @return
	 */

	private List<DirectoryObj> checkHiddenWorkflows(DirectoryObj localDirs[]) {
		List<DirectoryObj> tempDirList = null;
		if (mAllWorkFlows == null) {
			return tempDirList;
		}
		tempDirList = new ArrayList<DirectoryObj>();
		List<WorkflowObj> workflowList = new ArrayList<WorkflowObj>();
		int i = 0, j, k, size = localDirs == null ? 0 : localDirs.length;
		int l = 0;
		for (; i < size; i++) {
			DirectoryObj tempDir = localDirs[i];
			// Precondition: every nodename is non-null and non-empty; substring(0, 1) fails
			// otherwise.
			if (tempDir.nodename.substring(0, 1).equals("<")) {
				if (tempDir.nodename.substring(1, tempDir.nodename.length() - 1).equals("xwaffairdatacount")) {
					for (j = 0; j < mAllWorkFlows.length; j++) {
						if (tempDir.nodecode.equals(mAllWorkFlows[j].nodecode)) {
							keyWordWork = mAllWorkFlows[j];
							if (keyWordWork != null) {
								if (rtx == null) {
									// Set-up runs only while rtx is still null, and only for the
									// first workflow whose nodecode matches.
									initWorkflowValue();
								}
								break;
							}

						}
					}
				}
				continue;
			}
			// l counts workflows under other nodecodes. Example: with 4 workflows and none
			// matching, l reaches 4 and the empty directory is kept.
			l = 0;
			for (j = 0; j < mAllWorkFlows.length; j++) {
				if (tempDir.nodecode.equals(mAllWorkFlows[j].nodecode)) {

					// Visibility rule: the first backupfields entry whose Itemcode is "hidden" (in
					// any case) decides, and it shows the workflow only when Itemname is "0". A
					// workflow with no such entry, or with no backupfields at all, is shown.
					if ((mAllWorkFlows[j].backupfields != null) && mAllWorkFlows[j].backupfields.length > 0) {
						// 检查是否隐藏单据内容
						boolean isFindHidden = false;

						for (k = 0; k < mAllWorkFlows[j].backupfields.length; k++) {
							if ((mAllWorkFlows[j].backupfields[k] != null)
									&& "hidden".equalsIgnoreCase(mAllWorkFlows[j].backupfields[k].Itemcode)) {
								isFindHidden = true;
								if ("0".equals(mAllWorkFlows[j].backupfields[k].Itemname)) {
									workflowList.add(mAllWorkFlows[j]);
								}
								break;
							}
						}
						if (!isFindHidden) {
							workflowList.add(mAllWorkFlows[j]);
						}

					} else {
						workflowList.add(mAllWorkFlows[j]);
					}

				} else {
					l++;
				}
			}
			if (l == mAllWorkFlows.length) {
				tempDirList.add(tempDir);
			}

			// workflowList is shared across directories, so it is cleared after each kept
			// directory; it is empty in every other case.
			if (workflowList.size() > 0) {
				tempDirList.add(tempDir);
				workflowList.clear();
			}

		}
		return tempDirList;
	}

	/**
	 * 从服务器更新业务目录及单据内容
	 */
	void updateWorkflow() {

		try {
			if (m_nDefaultEnterpriseNumber != 0) {
				isDownLoading = true;

				// 执行下载操作
				BusinessMessage buss = new BusinessMessage();
				DirectoryObj directory[] = buss.getBusinessDirectory("3.1", m_nDefaultEnterpriseNumber);
				if (directory != null && FileOperation.checkSDcard()) {
					FileManager.modifyAffairData(AppContext.getInstance().getEAccount(), m_nDefaultEnterpriseNumber,
							directory);
				}
				Object resultlist[] = buss.requireBusinessList("3.1", m_nDefaultEnterpriseNumber);
				if (resultlist != null) {
					mAllWorkFlows = (WorkflowObj[]) AppContext.parseResponse(resultlist);
					// Parse the list into the local data

					if ((mAllWorkFlows != null) && FileOperation.checkSDcard()) {
						FileManager.modifyWorkFlowList(AppContext.getInstance().getEAccount(),
								m_nDefaultEnterpriseNumber, mAllWorkFlows, "3.1");

						// Collects workflows with no stored copy, or whose stored createtime
						// differs in milliseconds from the server's. A workflow whose two times
						// are not both set is skipped.
						Vector<WorkflowObj> v = new Vector<WorkflowObj>();
						for (int j = 0; j < mAllWorkFlows.length; j++) {
							WorkflowObj tempobj = FileManager.readAffairListOrder(
									AppContext.getInstance().getEAccount(), mAllWorkFlows[j].workflowid,
									m_nDefaultEnterpriseNumber);

							if (tempobj == null) {
								v.add(mAllWorkFlows[j]);
							} else {
								if ((mAllWorkFlows[j] != null) && (tempobj.createtime != null)
										&& (mAllWorkFlows[j].createtime != null)) {
									if (!((tempobj.createtime.getTime() + "").equals(mAllWorkFlows[j].createtime
											.getTime() + ""))) {
										v.add(mAllWorkFlows[j]);
									}
								}
							}

						}
						if (v != null && v.size() > 0) {
							FileManager.deleteWorkflowobjByDirectory(mAllWorkFlows, m_nDefaultEnterpriseNumber);
							int size = v.size();

							int failNum = 0;

							mStartDownloadTime = System.currentTimeMillis();
							// 3 * 60 * 1000 = 180000 ms. After that, the user is asked whether to
							// keep going.
							long downloadTime = 3 * 60 * 1000;

							for (int k = 0; k < v.size(); k++) {
								// Once the progress dialog is gone, every workflow from k on
								// counts as failed. Example: size 10 and k 4 adds 6 to failNum.
								if (((BasicSherlockActivity) getActivity()).dialog != null
										&& ((BasicSherlockActivity) getActivity()).dialog.isShowing()) {

									if (System.currentTimeMillis() - mStartDownloadTime < downloadTime) {

										((BasicSherlockActivity) getActivity()).setDialogMessageByShow(
												XtionApplication.getInstance().getResources()
														.getString(R.string.fragment_bhf_downloading) + (k + 1)
														+ XtionApplication.getInstance().getResources()
																.getString(R.string.fragment_bhf_form)
														+ size + XtionApplication.getInstance().getResources()
																.getString(R.string.fragment_bhf_individual)
														+ (failNum != 0 ? "\n"
																+ XtionApplication.getInstance().getResources()
																		.getString(
																				R.string.fragment_bhf_download_failure)
																+ failNum + XtionApplication.getInstance()
																		.getResources()
																		.getString(R.string.fragment_bhf_individual)
																: ""));
										WorkflowObj tempobj = BusinessMessage.getBusiness(
												!AppContext.getInstance().isOnLine(), v.elementAt(k).workflowid,
												m_nDefaultEnterpriseNumber);
										if (tempobj != null) {
											FileManager.modifyAffairListOrder(
													AppContext.getInstance().getEAccount(), tempobj,
													m_nDefaultEnterpriseNumber);
											FileManager.modifyHistoryAffair(AppContext.getInstance().getEAccount(),
													tempobj);
										} else {
											failNum++;
										}
									} else {
										// 下载超时，询问用户是否继续
										isWaiting = true;
										// k minus failNum is the number saved so far. Example: k 7
										// with 2 failures reports 5.
										Message.obtain(
												handler,
												MSG_CHOSEMES,
												XtionApplication.getInstance().getResources()
														.getString(R.string.fragment_bhf_total)
														+ size
														+ XtionApplication.getInstance().getResources()
																.getString(R.string.fragment_bhf_form_downloaded)
														+ (k - failNum)
														+ XtionApplication.getInstance().getResources()
																.getString(R.string.fragment_bhf_form_continue))
												.sendToTarget();
										// Blocks until a button or cancel on the prompt clears
										// isWaiting. The prompt is shown by handler, so this must
										// not run on the thread that handler delivers to.
										waitIng();
										// -1 means the user answered No; the summary message is
										// not sent in that case.
										if (mStartDownloadTime == -1) {
											return;
										}
										// 重新处理当前单据
										k--;
									}

								} else {
									failNum = failNum + (size - k);
									break;
								}
							}

							Message msg = Message.obtain(
									handler,
									ALERT_SYSTEM_MSG,
									XtionApplication.getInstance().getResources()
											.getString(R.string.fragment_bhf_complete)
											+ (size - failNum)
											+ XtionApplication.getInstance().getResources()
													.getString(R.string.fragment_bhf_form_update_fail)
											+ failNum
											+ XtionApplication.getInstance().getResources()
													.getString(R.string.fragment_bhf_form_update) + size
											+ XtionApplication.getInstance().getResources()
													.getString(R.string.fragment_bhf_individual_form));
							msg.sendToTarget();
						} else {
							Message msg = Message.obtain(handler, ALERT_SYSTEM_MSG,
									XtionApplication.getInstance().getResources()
											.getString(R.string.fragment_bhf_no_form_update));
							msg.sendToTarget();
						}
						isDownLoading = false;
					} else {
						Message msg = Message.obtain(handler, ALERT_SYSTEM_MSG,
								XtionApplication.getInstance().getResources()
										.getString(R.string.fragment_bhf_without_form));
						msg.sendToTarget();
						isDownLoading = false;
					}

				} else {

					Message msg = Message.obtain(handler, ALERT_SYSTEM_MSG,
							XtionApplication.getInstance().getResources()
									.getString(R.string.fragment_bhf_form_update_failure));
					msg.sendToTarget();
					isDownLoading = false;
				}

			}
		} catch (Exception e) {
			isDownLoading = false;
			e.printStackTrace();
			Message.obtain(handler, ALERT_SYSTEM_MSG,
					XtionApplication.getInstance().getResources()
							.getString(R.string.fragment_bhf_form_update_failure)).sendToTarget();
		}
	}

	/**
	 * Sleeps in 500 ms steps while isWaiting is true, blocking the calling thread.
	 */
	public void waitIng() {
		while (isWaiting) {
			try {
				Thread.sleep(500);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 根据已经选定的目录编号，获取其目录下已加载的业务单据内容清单
	List<DirectoryObj> selectWorkflowsByDirectory(List<DirectoryObj> dirList) {
		List<DirectoryObj> tempDirList = new ArrayList<DirectoryObj>();
		mList_selectedWorkFlows = new ArrayList<WorkflowObj[]>();
		int i, j, k, size = dirList.size();
		for (i = 0; i < size; i++) {
			DirectoryObj tempDir = dirList.get(i);
			List<WorkflowObj> workflowList = new ArrayList<WorkflowObj>();
			// Unlike checkHiddenWorkflows, directories with a null or empty name are skipped here
			// instead of failing.
			if (tempDir.nodename != null && !tempDir.nodename.equals("")) {
				if (tempDir.nodename.substring(0, 1).equals("<")) {
					continue;
				}
			} else {
				continue;
			}
			for (j = 0; j < mAllWorkFlows.length; j++) {
				if (tempDir.nodecode.equals(mAllWorkFlows[j].nodecode)) {

					if (mAllWorkFlows[j].backupfields != null && mAllWorkFlows[j].backupfields.length > 0) {
						// 检查是否隐藏单据内容
						boolean isFindHidden = false;
						for (k = 0; k < mAllWorkFlows[j].backupfields.length; k++) {
							if (mAllWorkFlows[j].backupfields[k] != null
									&& "hidden".equalsIgnoreCase(mAllWorkFlows[j].backupfields[k].Itemcode)) {
								isFindHidden = true;
								if ("0".equals(mAllWorkFlows[j].backupfields[k].Itemname)) {
									workflowList.add(mAllWorkFlows[j]);
								}
								break;
							}
						}
						if (!isFindHidden) {
							workflowList.add(mAllWorkFlows[j]);
						}

					} else {
						workflowList.add(mAllWorkFlows[j]);
					}

				}
			}
			if (workflowList.size() > 0) {
				WorkflowObj[] workflowobjs = new WorkflowObj[workflowList.size()];
				for (k = 0; k < workflowobjs.length; k++) {
					workflowobjs[k] = workflowList.get(k);
				}
				tempDirList.add(tempDir);
				mList_selectedWorkFlows.add(workflowobjs);
			}

		}
		return tempDirList;
	}

	/**
	 * Gives the directory every kind named in square brackets and cuts its display name to the
	 * text after the last "]". Example: "[A][B]Orders" joins kinds A and B and is renamed
	 * "Orders". "[A]" alone gets its last kind as the name, "A". A name without brackets goes
	 * under the default kind unless it equals the transaction-definition string.
	 */
	private void parseDirectoryNodeName(DirectoryObj dirobj) {
		if (mMap_selectedDirectorys == null)
			mMap_selectedDirectorys = new HashMap<String, List<DirectoryObj>>();
		String kindName = null;
		String nodeName = dirobj.nodename;
		// 检查目录名称是否是系统审批目录，如果是则跳过解析
		if (nodeName.substring(0, 1).equals("<")) {

			return;
		}
		// 检查目录名称中是否含有[ 和 ]，只有含有[ 和
		// ]的目录名称才是需要的编辑的目录
		if (null != nodeName && nodeName.contains("[") && nodeName.contains("]")) {
			int m = 0, n = 0;

			// m holds the latest "[" position, so each "]" closes the nearest opening bracket
			// before it.
			for (int i = 0; i < nodeName.length(); i++) {
				char c = nodeName.charAt(i);
				if (c == '[') {
					m = i;
				}
				if (c == ']') {
					n = i;
					kindName = nodeName.substring(m + 1, n);
					if (null != kindName && !"".equals(kindName)) {
						addDirectortMap(dirobj, kindName);
					}
				}
			}
			String ts = nodeName.substring(nodeName.lastIndexOf("]") + 1, nodeName.length());
			if (null == ts || "".equals(ts))
				ts = kindName;
			dirobj.nodename = ts;
		} else {
			// 获取目录的所在单位名称
			if (!nodeName.equals(XtionApplication.getInstance().getResources()
					.getString(R.string.fragment_bhf_transaction_definition))) {
				addDirectortMap(
						dirobj,
						XtionApplication.getInstance().getResources()
								.getString(R.string.fragment_bhf_default));
			}
		}
	}

	/**
	 * Precondition: mMap_selectedDirectorys is non-null, as parseDirectoryNodeName creates it.
	 * Kind names stay unique and keep the order first seen, and directories are appended to that
	 * kind's list.
	 */
	private void addDirectortMap(DirectoryObj dirobj, String kindName) {
		if (mList_kindNames == null) {
			mList_kindNames = new ArrayList<String>();
		}
		if (!mList_kindNames.contains(kindName)) {
			mList_kindNames.add(kindName);
		}
		if (mMap_selectedDirectorys.containsKey(kindName)) {
			List<DirectoryObj> directoryList = mMap_selectedDirectorys.get(kindName);
			directoryList.add(dirobj);
			mMap_selectedDirectorys.remove(kindName);
			mMap_selectedDirectorys.put(kindName, directoryList);
		} else {
			List<DirectoryObj> directoryList = new ArrayList<DirectoryObj>();
			directoryList.add(dirobj);
			mMap_selectedDirectorys.put(kindName, directoryList);
		}
	}



	/**
	 * 从服务器更新业务目录及单据清单
	 */
	private boolean updateDirectory() {
		try {

			UUID updateId=TimeSpentRecordUtil.beginRecord();
			boolean isok = OffLineDataManager.downloadDataSourceDefineData_Frament();
			if (!isok) {
				Message msg = Message.obtain(handler, ALERT_TO_LOGOUT, "本地表更新失败,请重新登陆或联系客服");
				msg.sendToTarget();
				initialize = true;
				return false;
			} else {
				TimeSpentRecordUtil.loginTimeSpentRecord(updateId,"构建本地表");
				if (m_nDefaultEnterpriseNumber != 0) {
					// 从服务器获取目录业务单据列表
					UUID getDirUUID=TimeSpentRecordUtil.beginRecord();
					getDirectorysFromServer();
					TimeSpentRecordUtil.loginTimeSpentRecord(getDirUUID, "获取目录");
					UUID getWorklistUUID=TimeSpentRecordUtil.beginRecord();
					List<WorkflowObj> workflowList = getWorkflowsFromServer();
					TimeSpentRecordUtil.loginTimeSpentRecord(getWorklistUUID, "获取表单列表");
					if (workflowList != null && workflowList.size() > 0) {

						int size = workflowList.size();

						for (int k = 0; k < size; k++) {

							if (!FileManager.deleteAffairListOrder(AppContext.getInstance().getEAccount(),
									workflowList.get(k), m_nDefaultEnterpriseNumber)) {
								// A failed delete is turned into an exception so the catch block
								// handles it like any other failure.
								throw new Exception("file operation exception");
							}
							if (!FileManager.deleteHistoryAffair(AppContext.getInstance().getEAccount(),
									workflowList.get(k))) {
								throw new Exception("file operation exception");
							}

						}

					}

				}
				UUID lastEventUUID=TimeSpentRecordUtil.beginRecord();
				gotoShow();
				// 更新离线数据
				loadData();
				TimeSpentRecordUtil.loginTimeSpentRecord(lastEventUUID, "表单目录构建，通知下载离线数据等");
				return true;
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(ALERT_TO_LOGOUT);
			initialize = true;
			return false;
		}
	}

	/**
	 * Saves the fresh list and returns only the workflows that already have a stored copy with a
	 * different createtime; those with no stored copy are not included. Returns null when the
	 * server list is null or the SD card check fails.
	 */
	private List<WorkflowObj> getWorkflowsFromServer() throws Exception {
		List<WorkflowObj> workflowList = null;
		// 执行下载操作
		BusinessMessage buss = new BusinessMessage();
		mAllWorkFlows = buss.getBusinessList("3.1", m_nDefaultEnterpriseNumber);

		if ((mAllWorkFlows != null) && FileOperation.checkSDcard()) {
			FileManager.modifyWorkFlowList(AppContext.getInstance().getEAccount(), m_nDefaultEnterpriseNumber,
					mAllWorkFlows, "3.1");

			FileManager.deleteWorkflowobjByDirectory(mAllWorkFlows, m_nDefaultEnterpriseNumber);
			workflowList = new ArrayList<WorkflowObj>();
			for (int j = 0; j < mAllWorkFlows.length; j++) {

				WorkflowObj tempobj = FileManager.readAffairListOrder(AppContext.getInstance().getEAccount(),
						mAllWorkFlows[j].workflowid, m_nDefaultEnterpriseNumber);
				if ((tempobj != null) && (tempobj.createtime != null) && (mAllWorkFlows[j] != null)
						&& (mAllWorkFlows[j].createtime != null)) {
					if (!((tempobj.createtime.getTime() + "").equals(mAllWorkFlows[j].createtime.getTime() + ""))) {
						workflowList.add(mAllWorkFlows[j]);
					}
				}

			}
		}
		return workflowList;
	}

	/**
	 * A null result or a failed SD card check posts the login alert but does not throw, so
	 * updateDirectory carries on to the workflow list.
	 */
	private void getDirectorysFromServer() throws Exception {
		try {
			BusinessMessage buss = new BusinessMessage();
			DirectoryObj directory[] = null;
			directory = buss.getBusinessDirectory("3.1", m_nDefaultEnterpriseNumber);
			if (directory != null && FileOperation.checkSDcard()) {
				FileManager.modifyAffairData(AppContext.getInstance().getEAccount(), m_nDefaultEnterpriseNumber,
						directory);
			} else {
				handler.sendEmptyMessage(ALERT_TO_LOGOUT);
			}
		} catch (Exception e) {
			throw e;
		}
	}

	abstract void selectDirectoryByKindName(String mDirId);

	/**
	 * Prompts the user to continue the timed-out download and closes the progress dialog first.
	 * The activity's alertIsShow flag allows only one such alert at a time.
	 */
	public void showChoseMes(String message) {
		if (((BasicSherlockActivity) getActivity()).dialog != null
				&& ((BasicSherlockActivity)getActivity()).dialog.isShowing()) {
			((BasicSherlockActivity)getActivity()).destroyDialog();
		}
		AlertDialog.Builder alert = new AlertDialog.Builder(this.getActivity());
		if (!((BasicSherlockActivity) getActivity()).alertIsShow) {
			((BasicSherlockActivity) getActivity()).alertIsShow = true;
			alert.setIcon(R.drawable.alert_dialog_icon);
			alert.setTitle(XtionApplication.getInstance().getResources()
					.getString(R.string.fragment_bhf_system_information));
			alert.setMessage(message);
			alert.setPositiveButton(XtionApplication.getInstance().getResources().getString(R.string.fragment_bhf_yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							((BasicSherlockActivity) getActivity()).alertIsShow = false;
							isWaiting = false;
							// Continuing opens a fresh three-minute window and brings the loading
							// dialog back, so the download loop's isShowing check passes again.
							mStartDownloadTime = System.currentTimeMillis();
							((BasicSherlockActivity) getActivity()).loading(XtionApplication.getInstance()
									.getResources().getString(R.string.fragment_bhf_progressMsg));
						}
					});
			alert.setNegativeButton(XtionApplication.getInstance().getResources()
					.getString(R.string.fragment_bhf_no), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					((BasicSherlockActivity) getActivity()).alertIsShow = false;
					isWaiting = false;
					// Checked by updateWorkflow after waitIng returns, and makes it return without
					// a summary.
					mStartDownloadTime = -1;

				}
			});
			// Cancelling only releases the wait; the timer and the dialog are not restored.
			alert.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					((BasicSherlockActivity) getActivity()).alertIsShow = false;
					isWaiting = false;
				}
			});
			alert.show();
		}
	}

	/**
	 * 清除成员变量
	 */
	public void clearCacheData() {
		mAllWorkFlows = null;
		if (mMap_selectedDirectorys != null) {
			mMap_selectedDirectorys.clear();
			mMap_selectedDirectorys = null;
		}
		if (mList_selectedDirectories != null) {
			mList_selectedDirectories.clear();
			mList_selectedDirectories = null;
		}
		if (mList_selectedWorkFlows != null) {
			mList_selectedWorkFlows.clear();
			mList_selectedWorkFlows = null;
		}
		if (mList_kindNames != null) {
			mList_kindNames.clear();
			mList_kindNames = null;
		}

	}

	/**
	 * Called by gotoShow when no kind survives, after Consts.mDirId is set to the default
	 * placeholder.
	 */
	abstract void finishDictionarySelect();

	/**
	 * Called from initWorkflowValue once keyWordWork holds a full workflow.
	 */
	abstract void init();

}
