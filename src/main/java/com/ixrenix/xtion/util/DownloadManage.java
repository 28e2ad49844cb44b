/*
 * Keeps one shared, ordered queue of DownloadTask objects and decides which of them downloads
 * next. The first get() builds the single instance and rebuilds the queue from stored records
 * whose temporary file still exists. The addTask variants append a task, or re-trigger a queued
 * one with the same URL, and start the new task only when no queued task reports status 206;
 * NotifyNextDownloadTask later starts the first one that doesn't. When a download finishes,
 * downloadCompletedNotification shows a notification and processes the file on a background thread
 * according to its suffix. pauseAllTask tears everything down so that the next get() rebuilds from
 * the stored records.
 */
package com.ixrenix.xtion.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixrenix.control.ThemeManager;
import com.ixrenix.control.TopicManager;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.DownloadDALEx;
import com.ixrenix.xtion.dalex.EnterpriseThemeObj;
import com.ixrenix.xtion.dalex.SystemSettingDALEx;
import com.ixrenix.xtion.ui.DownloadListView;
import com.ixrenix.xtion.ui.DownloadTabActivty;
import com.ixrenix.xtion.ui.DownloadedListView;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.ui.base.InformationFileFragment;
import com.ixrenix.xtion.ui.base.NetAppFragment;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.presenters.AppendixPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.FileManager;

public class DownloadManage {
	private DownloadListView.DownloadListAdapter downloadAdapter = null;
	private DownloadedListView.DownloadedListAdapter downloadedAdapter = null;
	private InformationFileFragment.InfoDownloadListAdapter infoDownloadListAdapter;
	/**
	 * Singleton created lazily by get() and set back to null by pauseAllTask, which forces the
	 * restore logic in get() to run again.
	 */
	private static DownloadManage downloadManage = null;
	private boolean isPost = false;
	/**
	 * Static queue in insertion order shared by every method here; getDownloadList hands out this
	 * same object, so callers that add to it are changing the real queue.
	 */
	private static List<DownloadTask> list = new ArrayList<DownloadTask>();
	private boolean isupdate = false;

	/**
	 * Unfinished downloads sit under their file name plus this suffix, and get() restores only the
	 * tasks whose suffixed file exists.
	 */
	public static final String TMPSUFFIX = ".tmp";
	/**
	 * Intent extra key; notify() sets it to 1 on the intent that opens DownloadTabActivty.
	 */
	public static final String SELECTED = "downloadSelected";

	private DownloadManage() {

	}

	public static DownloadManage get() {
		if (downloadManage == null) {
			downloadManage = new DownloadManage();

			// 根据缓存对照文件，初始化数据
			// 遍历临时文件，查找对应数据库中下载url的项
			Map<String, String> map = DownloadDALEx.get().getDonloadMap();
			if (map != null) {
				// 如果该下载任务FileOperation文件不存在则删除数据库记录
				FileOperation fileOperation = new FileOperation(
						downloadManage.getSaveDirPath(),
						downloadManage.TMPSUFFIX);
				for (Map.Entry<String, String> entry : map.entrySet()) {
					if (!fileOperation.getDownloadFile(entry.getValue() + TMPSUFFIX).exists()) {
						DownloadDALEx.get().delete(entry.getKey());
					} else {
						list.add(new DownloadTask(entry.getKey(), entry.getValue()));
					}
				}
			}
		}

		return downloadManage;
	}

	/**
	 * Pauses every queued task, then discards the queue, the notification and the singleton, and
	 * resets the stored queue as well.
	 */
	public static void pauseAllTask() {
		if (list != null) {
			int l = list.size();

			for (int i = 0; i < l; i++) {
				DownloadTask dt = list.get(i);
				if (dt != null) {
					dt.pauseDownload();
				}
			}
		}
		// A fresh list and a null singleton mean the next get() rebuilds the queue from stored
		// records instead of reusing these tasks.
		list = new ArrayList<DownloadTask>();
		if(downloadManage != null) {
			downloadManage.cancelNotification();
		}
		downloadManage = null;

		// 重置下载队列
		DownloadDALEx.reset();
	}

	public static boolean installApk(String path) {
		File f = new File(path);
		if (!f.exists()) {
			return false;
		} else {
			// 启动intent，调用安装程序安装
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(
					Uri.parse("file://" + path),
					"application/vnd.android.package-archive");
			AppContext.getContext().startActivity(intent);
			return true;
		}
	}
	
	/**
	 * The MIME type comes from the text after the last dot, lowercased, so "Report.PDF" gives
	 * "pdf" and then application/pdf. A name with no dot uses the whole name, and an unlisted
	 * extension leaves the type null.
	 */
	public static void openFile(Context mContext, File file) {
		if (null == mContext || null == file) {
			return;
		}
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String type = null;
		String fName = file.getName();
        String end = fName.substring(fName.lastIndexOf(".") + 1,fName.length()).toLowerCase(); 
		/* 依扩展名的类型决定MimeType */
		if ("m4a".equals(end) || "mp3".equals(end) || "mid".equals(end)
				|| "xmf".equals(end) || "ogg".equals(end) || "wav".equals(end)) {
			type = "audio/*";
		} else if ("3gp".equals(end) || "mp4".equals(end)) {
			type = "video/*";
		} else if ("jpg".equals(end) || "jpeg".equals(end) || "gif".equals(end)
				|| "png".equals(end) || "bmp".equals(end)) {
			type = "image/*";
		} else if ("doc".equals(end)) {
			type = "application/msword";
		} else if ("docx".equals(end)) {
			type = "application/vnd.ms-word.document.macroenabled.12";
		} else if ("xls".equals(end)) {
			type = "application/vnd.ms-excel";
		} else if ("xlsx".equals(end)) {
			type = "application/vnd.ms-excel.sheet.macroenabled.12";
		} else if ("ppt".equals(end)) {
			type = "application/vnd.ms-powerpoint";
		} else if ("pptx".equals(end)) {
			type = "application/vnd.ms-powerpoint.presentation.macroenabled.12";
		} else if ("pdf".equals(end)) {
			type = "application/pdf";
		} else if ("txt".equals(end)) {
			type = "text/plain";
		}
		try {
			intent.setDataAndType(Uri.fromFile(file), type);
			mContext.startActivity(intent);
		} catch(Exception e) {
			intent.setDataAndType(Uri.fromFile(file), "*/*");
			try {
				mContext.startActivity(intent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 更新列表对象状态
	 * 
	 * @param task
	 * @param nStatus
	 */
	public void UpdateTaskStatus(DownloadTask task, int nStatus) {
		Log.v("UpdateTask", "*************** in this function");
		// Matches by object identity rather than by URL, updates only the first match, and does
		// nothing when the task isn't queued.
		for (int j = 0; j < list.size(); j++) {
			DownloadTask temptask = list.get(j);
			if (task == temptask) {
				temptask.setRunning(nStatus);
				break;
			}
		}
	}

	/**
	 * Always appends without checking for a queued duplicate URL, so the same attachment can be
	 * queued twice; the task only starts if nothing is at status 206.
	 */
	public void addTask(AppendixPresenter appendixPresenter) {
		// 下载地址为空时不添加任务
		if (appendixPresenter == null
				|| appendixPresenter.getDownloadUrl() == null
				|| "".equals(appendixPresenter.getDownloadUrl()))
			return;

		// 创建下载对象
		DownloadTask downloadTask = new DownloadTask(appendixPresenter);
		list.add(downloadTask);

		// 判断是否有执行中的任务，有的话不执行下载任务
			if (!isTaskRunning())
				downloadTask.startDownload(appendixPresenter.getDownloadUrl());
	}

	public void addTask(NetAppFragment.NetApp netApp) {
		// 下载地址为空时不添加任务
		if (netApp == null || netApp.url == null || "".equals(netApp.url))
			return;

		// 创建下载对象
		DownloadTask downloadTask = new DownloadTask(netApp);
		list.add(downloadTask);

		// 判断是否有执行中的任务，有的话不执行下载任务
			if (!isTaskRunning())
				downloadTask.startDownload(netApp.getFileName());
	}

	/**
	 * Trims the URL first. A queued task with the same URL is only flagged as an update and is not
	 * restarted.
	 */
	public void addUpdateAppTask(String dw) {
		if (dw == null || "".equals(dw))
			return;
		dw = dw.trim();

		boolean addtask = true;

		List<DownloadTask> list = DownloadManage.get().getDownloadList();
		if (list != null) {
			int l = list.size();
			for (int i = 0; i < l; i++) {
				DownloadTask dt = list.get(i);
				if (dt.getDownloadUrl().equals(dw)) {
					addtask = false;
					dt.setUpdate(true);
					break;
				}
			}
		}

		// 删除已存在的同名下载文件
		if (addtask) {
			String fileName = dw.substring(dw.lastIndexOf('/') + 1);

			File saveFile = new FileOperation(
					DownloadManage.get().getSaveDirPath(), TMPSUFFIX)
					.initDownloadFile(fileName);
			if (saveFile.exists())
				saveFile.delete();

			DownloadTask downloadTask = new DownloadTask(dw, fileName);
			downloadTask.setUpdate(true);
			list.add(downloadTask);

			if (!isTaskRunning())
				downloadTask.startDownload("");
		}
	}

	public List<DownloadTask> getDownloadList() {
		return list;
	}

	public void removeTask(DownloadTask downloadTask) {
		list.remove(downloadTask);
	}

	/**
	 * 获取文件存储位置
	 * 
	 * @return
	 */
	public String getSaveDirPath() {
		// The account value and "download" are joined with no separator added, so any separator
		// has to come from the account value.
		return AppContext.getInstance().getEAccount() + "download";
	}

	/**
	 * Removes the task from the queue, then rebuilds whichever list adapters are registered so the
	 * screens stop showing it.
	 */
	public void deleteDownloadList(DownloadTask task) {
		removeTask(task);
		if (null != downloadAdapter) {
			downloadAdapter.init();
			downloadAdapter.notifyDataSetChanged();
		}

		if (null != infoDownloadListAdapter) {
			infoDownloadListAdapter.refreshFile();
			infoDownloadListAdapter.notifyDataSetChanged();

			if (task.getStatusView() != null) {
				task.getStatusView().setText(
						XtionApplication
								.getInstance()
								.getResources()
								.getString(
										R.string.util_cd_message_sended));
			}

			// The progress is reset only when the information-file adapter is registered.
			task.setProgress(0);
		}
	}

	public void updateDownloadedList() {
		if (null != downloadedAdapter) {
			downloadedAdapter.updateList();
		}
	}

	public void updateInfoDownloadList(DownloadTask task) {
		if (null != infoDownloadListAdapter) {
			infoDownloadListAdapter.update(task);
		}
	}
	
	/**
	 * Parses entries like "a,3;b,5": each entry with a second field is turned into an icon, which
	 * is saved as "workflowicon_" plus the first field. It returns the bitmap from the last entry
	 * processed, which can be null. A non-numeric second field throws, stops the loop and gives
	 * null.
	 */
	private Bitmap getWorkflowIcon() {
		try {
			Bitmap bitmap =null;
			EnterpriseThemeObj etObj=AppContext.getInstance().getTheme();
			if(etObj==null) {
				return null;
			}
			String xwworkflowlogoStr=etObj.getXwworkflowlogos();
			if(xwworkflowlogoStr==null) {
				return null;
			}
			String[] xwworkflowlogos=xwworkflowlogoStr.split(";");
			for(int i=0;i<xwworkflowlogos.length;i++) {
				String[] xwworkflows=xwworkflowlogos[i].split(",");
				if(xwworkflows==null||xwworkflows.length<=1||xwworkflows[1]==null) {
					continue;
				}
				bitmap=ThemePackUtil.cuteWorkFlowIcon(Integer.parseInt(xwworkflows[1]));
				if(bitmap!=null) {
					//以流程名称作图片名称
					FileManager.saveTopicPic(AppContext.getInstance().getDefaultEnterprise(), "workflowicon_"+xwworkflows[0], TopicManager.bitmap2Bytes(bitmap));
				}
			}
			
			if(bitmap!=null) {
				return bitmap;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	
	
	/**
	 * 下载完成后提示信息
	 * 
	 * @param fileName
	 * @param update
	 */
	public void downloadCompletedNotification(final String fileName,final boolean update) {
		// The notification and the settings flag are set before any checks, so they happen even
		// for names with no suffix.
		notify(fileName);
		new SystemSettingDALEx(XtionApplication.getInstance()).saveDownTask("1");// 高级设置的红点
		final String filename = fileName;
		Handler handler = null;
		if (AppContext.getContext() instanceof ViewPagerIndicatorActivity) {
			ViewPagerIndicatorActivity vp = (ViewPagerIndicatorActivity) AppContext
					.getContext();
			handler = vp.Common_Handler;
		} else if (AppContext.getContext() instanceof BasicSherlockActivity) {
			BasicSherlockActivity vp = (BasicSherlockActivity) AppContext
					.getContext();
			handler = vp.Common_Handler;
		}
		// Prefers the current activity's Common_Handler and otherwise falls back to a main-looper
		// handler, so the install below is always posted to some handler.
		final Handler mhandler = handler != null ? handler : new Handler(Looper.getMainLooper());
		// A name with no dot skips all processing, including the APK install when update is true.
		// For "data.contact" the suffix is "contact".
		if (fileName != null && fileName.indexOf('.') != -1) {
			final String suffix = fileName
					.substring(fileName.lastIndexOf('.') + 1);
			System.out.println("parse packge---------");
			// Parsing and theme writing run off the calling thread; only the install is posted
			// back through the handler.
			new Thread() {

				public void run() {

					if ("workflow".equals(suffix)) {
						ParseDataUtil pdUtil = new ParseDataUtil(filename);
						pdUtil.parseWorkflow();
					}
					if ("contact".equals(suffix)) {
						ParseDataUtil pdUtil = new ParseDataUtil(filename);
						pdUtil.parseContact();
					}
					if ("db".equals(suffix)) {
						try {
							ParseDataUtil pdUtil = new ParseDataUtil(filename);
							pdUtil.parseDb();

						}catch (Exception e) {
							e.printStackTrace();
						}
					}
					if ("topic".equals(suffix)) {
						// The theme steps run only when writeThemePack reports success. It then
						// re-initialises the theme, extracts the workflow icons, refreshes the
						// current activity and broadcasts "xtion_theme_had_update".
						if(FileManager.writeThemePack(filename)) {
							AppContext.getInstance().firstUseTheme=true;
							ThemeManager.initThemePack(AppContext.getInstance().getEAccount(),
									AppContext.getInstance().getDefaultEnterprise());
							getWorkflowIcon();
							if (AppContext.getContext() instanceof ViewPagerIndicatorActivity) {
								ViewPagerIndicatorActivity vp = (ViewPagerIndicatorActivity) AppContext
										.getContext();
								vp.setThemePackMes();
							} else if (AppContext.getContext() instanceof BasicSherlockActivity) {
								BasicSherlockActivity bsa = (BasicSherlockActivity) AppContext
										.getContext();
								bsa.setThemePackMes();
							}
							Intent intent = new Intent();
							intent.setAction("xtion_theme_had_update");
							AppContext.getContext().sendBroadcast(intent);
						}
					}
					if(update) {

						mhandler.post(new Runnable() {
							@Override
							public void run() {
								// The installed path is resolved inside the save directory from
								// the completed file name; installApk does nothing if that file is
								// missing.
								DownloadManage.installApk(new FileOperation(
										DownloadManage.get().getSaveDirPath(),
										null).getDownloadedFilePath(filename));
							}
						});

					}
				}
			}.start();
		}
	}

	/**
	 * 如果有未完成的下载任务，启动下载
	 */
	public void NotifyNextDownloadTask() {
		List<DownloadTask> list = DownloadManage.get().getDownloadList();
		// Starts the first queued task whose status is not 206 and stops there, so at most one
		// task is started per call.
		for (int i = 0; i < list.size(); i++) {
			DownloadTask task = list.get(i);
			if (task.getRunning() != 206) {
				task.startDownload("");
				break;
			}
		}
	}

	private void notify(String fileName) {
		// Returns without notifying when either the application or the current context is missing.
		if(XtionApplication.getInstance() == null 
				|| AppContext.getContext() == null)
			return;
		NotificationManager notificationManager =
				(NotificationManager)XtionApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notify = new Notification(
				R.drawable.stat_sys_download_anim0, fileName + XtionApplication.getInstance().getResources()
						.getString(R.string.util_dm_download_complete),
				System.currentTimeMillis());
		notify.defaults = Notification.DEFAULT_LIGHTS;
		Intent notificationIntent = new Intent(AppContext.getContext(),DownloadTabActivty.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Value 1 under SELECTED goes to DownloadTabActivty; CLEAR_TOP reuses an existing instance
		// of that activity in the task stack.
		notificationIntent.putExtra(SELECTED, 1);
		PendingIntent contentIntent = PendingIntent.getActivity(
				AppContext.getContext(), 0, notificationIntent, 0);
		notify.setLatestEventInfo(AppContext.getContext(), fileName,
				XtionApplication.getInstance().getResources()
						.getString(R.string.util_dm_download_complete), contentIntent);
		// The drawable id doubles as the notification id, so each completion replaces the previous
		// completion notice instead of stacking.
		notificationManager.notify(R.drawable.stat_sys_download_anim0, notify);
		
	}
	
	public void cancelNotification(){
		// Does nothing while there is no current context.
		if(AppContext.getContext() != null){
			NotificationManager notificationManager =
					(NotificationManager) XtionApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);  
			notificationManager.cancel(0);	
		}
	}
	


	public boolean isPost() {
		return isPost;
	}

	public void setPost(boolean isPost) {
		this.isPost = isPost;
	}

	public DownloadListView.DownloadListAdapter getDownloadAdapter() {
		return downloadAdapter;
	}

	public void setDownloadAdapter(DownloadListView.DownloadListAdapter downloadAdapter) {
		this.downloadAdapter = downloadAdapter;
	}

	public DownloadedListView.DownloadedListAdapter getDownloadedAdapter() {
		return downloadedAdapter;
	}

	public void setDownloadedAdapter(DownloadedListView.DownloadedListAdapter downloadedAdapter) {
		this.downloadedAdapter = downloadedAdapter;
	}

	public InformationFileFragment.InfoDownloadListAdapter getInfoDownloadListAdapter() {
		return infoDownloadListAdapter;
	}

	public void setInfoDownloadListAdapter(
			InformationFileFragment.InfoDownloadListAdapter infoDownloadListAdapter) {
		this.infoDownloadListAdapter = infoDownloadListAdapter;
	}

	public boolean isIsupdate() {
		return isupdate;
	}

	public void setIsupdate(boolean isupdate) {
		this.isupdate = isupdate;
	}

	// 添加下载任务，如果下载地址已存在任务，则重新开始或暂停该任务
	public void addTask(String dw, String taskName, String id) {
		try {
			if (dw == null || "".equals(dw)) {
				destroyDialog();
				return;
			}
			dw = dw.trim().replaceAll("\\\\", "/");
			boolean addtask = true;

			List<DownloadTask> list = DownloadManage.get().getDownloadList();
			int l = list.size();
			for (int i = 0; i < l; i++) {
				DownloadTask dt = list.get(i);
				if (dt.getDownloadUrl().equals(dw)) {
					addtask = false;
					dt.setUpdate(false);
					dt.restartOrPauseDownload();// 如果已经存在下载任务，则重新开始或暂停下载任务
					break;
				}
			}

			if (addtask) {

				String fileName = taskName == null ? dw.substring(dw
						.lastIndexOf('/') + 1) : taskName;

				DownloadTask downloadTask = new DownloadTask(dw, fileName, id);
				downloadTask.setUpdate(false);
				list.add(downloadTask);

				if (!isTaskRunning()) {
					downloadTask.startDownload(dw);
				}
			}
		} catch (Exception e) {
			destroyDialog();
		}
	}

	/**
	 * Same flow as the three-argument version, except that the new task is built without an id.
	 */
	public void addTask(String dw, String taskName) {
		try {
			if (dw == null || "".equals(dw)) {
				destroyDialog();
				return;
			}
			dw = dw.trim().replaceAll("\\\\", "/");
			boolean addtask = true;

			List<DownloadTask> list = DownloadManage.get().getDownloadList();
			int l = list.size();
			for (int i = 0; i < l; i++) {
				DownloadTask dt = list.get(i);
				if (dt.getDownloadUrl().equals(dw)) {
					addtask = false;
					dt.setUpdate(false);
					dt.restartOrPauseDownload();// 如果已经存在下载任务，则重新开始或暂停下载任务
					break;
				}
			}

			if (addtask) {

				String fileName = taskName == null ? dw.substring(dw
						.lastIndexOf('/') + 1) : taskName;

				DownloadTask downloadTask = new DownloadTask(dw, fileName);
				downloadTask.setUpdate(false);
				list.add(downloadTask);

				if (!isTaskRunning()) {
					downloadTask.startDownload(dw);
				}
			}
		} catch (Exception e) {
			destroyDialog();
		}
	}

	/**
	 * Closes the loading dialog of the current activity only when one is showing and the context
	 * is one of the two activity base types.
	 */
	private void destroyDialog() {
		Context context = AppContext.getContext();
		if (context == null)
			return;
		if (context instanceof ViewPagerIndicatorActivity) {
			ViewPagerIndicatorActivity basic = (ViewPagerIndicatorActivity) context;
			if (basic.dialog != null && basic.dialog.isShowing()) {
				basic.destroyDialog();
			}
		} else if (context instanceof BasicSherlockActivity) {
			BasicSherlockActivity basic = (BasicSherlockActivity) context;
			if (basic.dialog != null && basic.dialog.isShowing()) {
				basic.destroyDialog();
			}
		}
	}

	/**
	 * If a task with the same URL is already queued, the views and handler of the passed task are
	 * moved onto the queued one so the new screen gets its updates. The queued task is then
	 * restarted or paused, and the passed task is dropped.
	 */
	public void addTask(DownloadTask downloadTask) {

		if (downloadTask == null) {
			return;
		}
		try {
			boolean addtask = true;

			List<DownloadTask> list = DownloadManage.get().getDownloadList();
			if (list != null) {
				int l = list.size();
				for (int i = 0; i < l; i++) {
					DownloadTask dt = list.get(i);
					if (dt.getDownloadUrl().equals(downloadTask.getDownloadUrl())) {
						dt.setInfoHandler(downloadTask.getInfoHandler());
						dt.setTimeView(downloadTask.getTimeView());
						dt.setStatusView(downloadTask.getStatusView());
						dt.setFavoriteCheckbox(downloadTask.getFavoriteCheckbox());
						dt.setStatusPregressView(downloadTask.getStatusPregressView());
						dt.setFileTitleView(downloadTask.getFileTitleView());
						dt.setFileTitle(downloadTask.getFileTitle());
						addtask = false;
						dt.setUpdate(false);
						dt.restartOrPauseDownload();// 如果已经存在下载任务，则重新开始或暂停下载任务
						break;
					}
				}
			}

			if (addtask) {
				downloadTask.setUpdate(false);
				list.add(downloadTask);

				if (!isTaskRunning()) {
					downloadTask.startDownload(downloadTask.getDownloadUrl());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scans the whole static queue and reports true at the first task whose status is 206.
	 */
	private boolean isTaskRunning() {
		boolean b = false;
		for (int j = 0; j < list.size(); j++) {
			DownloadTask task = list.get(j);
			if (task.getRunning() == 206) {
				Log.v("isTaskRunning", "YES:------:" + task.getDownloadUrl());
				b = true;
				break;
			}
		}
		return b;
	}
}
