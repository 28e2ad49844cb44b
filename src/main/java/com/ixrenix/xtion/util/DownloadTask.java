/*
 * Downloads one file over HTTP into a temporary .tmp file, resumes it with a Range request from
 * the length already stored, and shows its status in list and button views. startDownload or
 * restartOrPauseDownload creates a Download. Its onPreExecute prepares the temp file,
 * doInBackground runs downloadExecute (a size probe) and then download (the transfer), and
 * onPostExecute maps the resulting DOWN_* code onto views, broadcasts and DownloadManage. Callers
 * steer a running transfer mainly through the shared opCode flag, which the transfer polls between
 * steps. A second thread started by doInBackground reports speed and progress about once a second
 * and drops a stalled connection. Resume state lives in DownloadDALEx, keyed by the encoded URL.
 */
package com.ixrenix.xtion.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.DownloadDALEx;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.ui.base.NetAppFragment;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.RoundImageView;
import com.ixrenix.xtion.widget.presenters.AppendixPresenter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.UUID;

import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.easyinfo.logic.AppContext;

public class DownloadTask {

	private static final String TAG = "DownloadTask";
	private static final boolean DEBUG = false;

	/* 0 - 99 downloading */
	public static final int DOWN_SUCCEED = 200;

	/**
	 * The DOWN_* codes serve three roles: values of running, values of responseCode, and return
	 * values of downloadExecute and download, on which onPostExecute switches.
	 */
	public static final int DOWN_ERROR = 201;

	public static final int DOWN_PAUSE = 202;

	public static final int DOWN_STOP = 203;

	public static final int DOWN_WAIT = 204;
	
	public static final int DOWNLOADED = 205;

	public static final int DOWNING = 206;
	
	public static final int NODOWNING = 207;

	private Download download = null;
	private AppendixPresenter appendixPresenter = null;
	private NetAppFragment.NetApp netAppView = null;
	/**
	 * This is the URL actually requested and the key for every DownloadDALEx record; it stays null
	 * when the constructor got a null URL.
	 */
	private String downloadEncodeUrl = null;
	private String downloadUrl = null;
	/**
	 * Optional request body, written as bytes in the platform default charset and sent only when
	 * DownloadManage reports POST mode.
	 */
	private String keyVaules = null;
	/**
	 * Holds the last DOWN_* code set by doInBackground; startDownload refuses to start while it
	 * holds DOWN_PAUSE.
	 */
	private int responseCode = 0;
	/**
	 * 下载缓存 byte[] block= new byte[downloadBlock];
	 */
	private int downloadBlock = 1024;

	/** pause = 1;stop = 2 */
	private int opCode = 0;
	/**
	 * Content-Length from the probe in downloadExecute; it stays 0 until the probe succeeds, which
	 * makes getDec print -/-.
	 */
	private int fileSize = 0;
	/**
	 * Bytes already in the temp file. The constructor seeds it from DownloadDALEx, onPreExecute
	 * zeroes it when the temp file is missing, and download resets it to the file length after
	 * each written block.
	 */
	private int downloadSize = 0;
	/**
	 * Holds downloadSize at the previous speed sample, so initSpeed measures only the bytes
	 * written since then.
	 */
	private int preLength = 0;
	/**
	 * Percent on a 0 to 99 scale. The values 3, 7 and 9 mark the setup steps of a fresh download;
	 * after that, download maps the bytes onto 9 to 99.
	 */
	private int progress = 0;
	private float speed = 0;
	private String fileName = null;
	/**
	 * Holds one of the DOWN_* codes, or -1 before any run; the monitor thread keeps looping only
	 * while it equals DOWNING.
	 */
	public int running = -1;
	private boolean isUpdate = false;
	private TextView title = null;
	private ProgressBar bar = null;
	private TextView percent = null;
	private Button downloadBt = null;
	private Button stopBt = null;
	/**
	 * update clears this while it redraws views, so the monitor thread skips that tick.
	 */
	private boolean canRefresh = true;
	private long currTime;
	/**
	 * Receives message 324 carrying this task on each monitor tick, but only while DownloadManage
	 * reports isIsupdate.
	 */
	private Handler handler = null;
	/**
	 * Receives message 324 on every monitor tick and message 325 once the download succeeds.
	 */
	private Handler infoHandler = null;
	public String id = null;
	private TextView timeView = null;
	private TextView statusView = null;
	private TextView statusPregressView;
	private TextView fileTitleView = null;
	private CheckBox favoriteCheckbox = null;
	private CheckBox stateCheckBox = null;
	private RoundImageView riv_header = null;
	private String fileTitle;
	private String time;
	private int state;
	private int favorite;
	private int open;
	private UUID infofileuuid;
	private Date date;// 下载文件时间

	/**
	 * Takes the URL and file name from the presenter. The delegated constructor also loads the
	 * stored length, so the presenter is attached only afterwards.
	 */
	public DownloadTask(AppendixPresenter appendixPresenter) {
		this(appendixPresenter.getDownloadUrl(), appendixPresenter
				.getFileName());
		this.appendixPresenter = appendixPresenter;
	}

	public DownloadTask(NetAppFragment.NetApp netAppView) {
		this(netAppView.url, netAppView.getFileName());
		this.netAppView = netAppView;
	}

	/**
	 * Same as the one-argument presenter constructor, plus a body that is sent when DownloadManage
	 * is in POST mode.
	 */
	public DownloadTask(AppendixPresenter appendixPresenter,
			String keyVaules) {
		this(appendixPresenter.getDownloadUrl(), appendixPresenter
				.getFileName());
		this.appendixPresenter = appendixPresenter;
		this.keyVaules = keyVaules;
	}

	
	/**
	 * URLEncoder encodes the whole URL, and then the five separators / : ? = & are restored so
	 * scheme, path and query keep their structure. For example, a space in the path becomes + and
	 * non-ASCII characters become %XX. The stored length is looked up under this encoded form, so
	 * a task for a URL that was saved earlier starts from its saved byte count.
	 */
	public DownloadTask(String dw, String fName ,String id){
		
		if(dw != null){
			downloadUrl = dw;
			downloadEncodeUrl = URLEncoder.encode(downloadUrl);
			downloadEncodeUrl = downloadEncodeUrl.replace("%2F", "/");
			downloadEncodeUrl = downloadEncodeUrl.replace("%3A", ":");
			downloadEncodeUrl = downloadEncodeUrl.replace("%3F", "?");
			downloadEncodeUrl = downloadEncodeUrl.replace("%3D", "=");
			downloadEncodeUrl = downloadEncodeUrl.replace("%26", "&");
			Log.v(TAG, "downloadUrl:"+downloadUrl);
			Log.v(TAG, "downloadEncodeUrl:"+downloadEncodeUrl);
			Log.v(TAG, "fileName:"+fName);
		}
		this.id = id;
		this.fileName = fName;
		downloadSize = DownloadDALEx.get().getDownloadLength(downloadEncodeUrl);
	}
	
	/**
	 * Same as the three-argument constructor, but without an id.
	 */
	public DownloadTask(String dw, String fName) {
		if(dw!=null){
			downloadUrl = dw;
			downloadEncodeUrl = URLEncoder.encode(downloadUrl);
			downloadEncodeUrl = downloadEncodeUrl.replace("%2F", "/");
			downloadEncodeUrl = downloadEncodeUrl.replace("%3A", ":");
			downloadEncodeUrl = downloadEncodeUrl.replace("%3F", "?");
			downloadEncodeUrl = downloadEncodeUrl.replace("%3D", "=");
			downloadEncodeUrl = downloadEncodeUrl.replace("%26", "&");
			Log.v(TAG, "downloadUrl:"+downloadUrl);
			Log.v(TAG, "downloadEncodeUrl:"+downloadEncodeUrl);
			Log.v(TAG, "fileName:"+fName);
		}
		this.fileName = fName;
		
		downloadSize = DownloadDALEx.get().getDownloadLength(downloadEncodeUrl);
	}

	/**
	 * Sends a broadcast that carries only an action; nothing is sent when AppContext has no
	 * context.
	 */
	private void sendBrocast(String action){
		Context context = AppContext.getContext();
		if(context!=null){
			Intent intent = new Intent();
			intent.setAction(action);
			context.sendBroadcast(intent);
		}
	}
	/**
	 * 开启下载线程
	 * */
	public void startDownload(String dwc) {
		Log.v(TAG, ">>>>>>>>>>startDownload1");
		// Starts only when no run is active or waiting and the last result was not DOWN_PAUSE;
		// restartOrPauseDownload has no such guard on responseCode.
		if (DOWNING != running && DOWN_WAIT != running
				&& DOWN_PAUSE != responseCode) {

			sendBrocast("xw.etion.action.download.broadcast");
			// A second broadcast goes out when the given string contains db in any letter case.
			if(StringUtil.isNotBlank(dwc) && (dwc.toLowerCase().indexOf("db"))!=-1){
				Log.v("DownLoadTask", "downloadurl-----"+dwc);
				sendBrocast("xw.etion.action.enterprise.data.broadcast");
			}
				
			if (this.getStatusView() != null) {
				getStatusView().setText(
						XtionApplication.getInstance().getResources().getString(R.string.util_dt_downloading));
			}
			if (this.getStatusPregressView() != null) {
				getStatusPregressView().setText("0%");
			}
			// opCode must be reset before execute; otherwise doInBackground would take its pause
			// or stop branch and return at once.
			opCode = 0;
			download = new Download();
			download.execute(downloadEncodeUrl);
		}
	}

	/**
	 * 暂停下载线程
	 * */
	public void pauseDownload() {
		// Only raises the flag. The transfer notices it at its next checkpoint or block, throws
		// its pause marker, saves the length and returns DOWN_PAUSE.
		Log.v(TAG, ">>>pauseDownload>>true");
		opCode = 1;
	}

	/**
	 * 停止下载线程
	 * */
	public void stopDownload() {
		opCode = 2;
		// Only a live or waiting run is told to stop. Its stop deletes the record and the temp
		// file, and the worker, seeing opCode 2, ends with DOWN_STOP.
		if (DOWNING == running || DOWN_WAIT == running) {
			if (null != download) {
				download.stop();
			}
		}
		if (appendixPresenter != null) {
			appendixPresenter.setAppendixViewText(NODOWNING);
			appendixPresenter.setPause(false);
		} else if(netAppView != null){
			netAppView.setBtText(NODOWNING);
			netAppView.pause = false;
		}
		// Deleting here also covers a task that is not running; the temp file is renamed to its
		// path plus the current time and then deleted.
		FileOperation fp = new FileOperation(DownloadManage.get().getSaveDirPath(), ".tmp");
		File file = fp.initDownloadFile(fileName);
		if (file.exists()) {
			File tempfile = new File(file.getAbsolutePath()
					+ System.currentTimeMillis());
			file.renameTo(tempfile);
			tempfile.delete();
		}
		
		// The stored length and the task's entry in DownloadManage are both removed, so a later
		// start begins from zero.
		DownloadDALEx.get().delete(downloadEncodeUrl);
		DownloadManage.get().deleteDownloadList(this);
	}

	/**
	 * 如果下载线程没有停止,暂停下载,否则开始下载线程
	 * */
	public void restartOrPauseDownload() {
		try{
			// Pause branch: running is set to DOWN_PAUSE at once, which ends the monitor thread's
			// loop, and opCode 1 makes the worker return DOWN_PAUSE. Any other state resumes with
			// a new Download, including a running task that pauseDownload has already flagged.
			if ((DOWNING == running || DOWN_WAIT == running) && 1 != opCode) {
			
		
				running = DOWN_PAUSE;
				opCode = 1;
				if (downloadBt != null) {
					downloadBt.setText(XtionApplication.getInstance().getResources().getString(R.string.util_dt_download));
				}
				if (this.getStatusView() != null) {
					getStatusView().setText(XtionApplication.getInstance().getResources().getString(R.string.util_dt_pause));
				}
				
				if (percent != null) {
						percent.setText(XtionApplication.getInstance().getResources().getString(R.string.util_dt_pause));
				}
			} else {
				// Resuming keeps downloadSize, so onPreExecute leaves an existing temp file alone
				// and download asks only for the rest with a Range header.
				opCode = 0;
				download = new Download();
				download.execute(downloadEncodeUrl);
				if (downloadBt != null) {
					downloadBt.setText(XtionApplication.getInstance().getResources().getString(R.string.util_dt_pause));
				}
				if (this.getStatusView() != null) {
					getStatusView().setText(XtionApplication.getInstance().getResources().getString(R.string.util_dt_downloading));
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getResponseCode() {
		return responseCode;
	}

	public int getOpCode() {
		return opCode;
	}

	public int getProgress() {
		return progress;
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * The monitor thread calls this about once a second, so the result reads as KB per second,
	 * rounded to one decimal. For example, 153600 new bytes give 150.0, and 1000 new bytes give
	 * 0.9765625, which rounds to 1.0.
	 */
	private void initSpeed() {
		speed = (downloadSize - preLength) / 1024f;
		preLength = downloadSize;
		speed = Math.round(speed * 10) / 10f;
	}

	/**
	 * Builds the title line. For fileName a.zip with 51200 of 102400 bytes at speed 12.5 it gives
	 * a.zip (50.0/100.0k 12.5k/s); with fileSize 0 it gives a.zip (-/-k 12.5k/s).
	 */
	public String getDec() {
		StringBuffer sb = new StringBuffer();
		sb.append(fileName).append(' ').append('(');
		if (fileSize == 0) {
			sb.append("-/-");
		} else {
			float code = Math.round((downloadSize / 1024f) * 10) / 10f;
			sb.append(code).append('/');
			code = Math.round((fileSize / 1024f) * 10) / 10f;
			sb.append(code);
		}
		sb.append('k');
		sb.append(' ');
		sb.append(speed).append("k/s)");
		return sb.toString();
	}

	public float getSpeed() {
		return speed;
	}

	public int getDownloadBlock() {
		return downloadBlock;
	}

	public int getDownloadSize() {
		return downloadSize;
	}

	public AppendixPresenter getAppendixPresenter() {
		return appendixPresenter;
	}

	public NetAppFragment.NetApp getNetAppView() {
		return netAppView;
	}

	public void setNetAppView(NetAppFragment.NetApp netAppView) {
		this.netAppView = netAppView;
	}

	public void setDownloadView(AppendixPresenter appendixPresenter) {
		this.appendixPresenter = appendixPresenter;
	}

	public void setViewHolder(Handler handler) {
		this.handler = handler;
	}

	public void setInfoHandler(Handler handler) {
		this.infoHandler = handler;
	}

	public Handler getInfoHandler() {
		return infoHandler;
	}

	public int getRunning() {
		return running;
	}

	public void setRunning(int running) {
		this.running = running;
	}

	public String getDownloadEncodeUrl() {
		return downloadEncodeUrl;
	}

	public TextView getTitle() {
		return title;
	}

	public void setTitle(TextView title) {
		this.title = title;
	}

	public void setFileTitleView(TextView fileTitleView) {
		this.fileTitleView = fileTitleView;
	}

	public TextView getFileTitleView() {
		return fileTitleView;
	}

	public void setTimeView(TextView timeView) {
		this.timeView = timeView;
	}

	public TextView getTimeView() {
		return timeView;
	}

	public void setStatusView(TextView statusView) {
		this.statusView = statusView;
	}

	public TextView getStatusView() {
		return statusView;
	}

	public void setStatusPregressView(TextView statusView) {
		this.statusPregressView = statusView;
	}

	public TextView getStatusPregressView() {
		return statusPregressView;
	}

	public void setFavoriteCheckbox(CheckBox favoriteCheckbox) {
		this.favoriteCheckbox = favoriteCheckbox;
	}

	public CheckBox getFavoriteCheckbox() {
		return favoriteCheckbox;
	}

	public CheckBox getStateCheckBox() {
		return stateCheckBox;
	}

	public void setStateCheckBox(CheckBox stateCheckBox) {
		this.stateCheckBox = stateCheckBox;
	}

	public void setStatusRImage(RoundImageView riv_header) {
		this.riv_header = riv_header;
	}

	public RoundImageView getStatusRImage() {
		return riv_header;
	}

	public String getFileTitle() {
		return fileTitle;
	}

	public void setFileTitle(String fileTitle) {
		this.fileTitle = fileTitle;
	}

	public UUID getInfofileuuid() {
		return infofileuuid;
	}

	public void setInfofileuuid(UUID infofileuuid) {
		this.infofileuuid = infofileuuid;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}
	public void setState(int state) {
		this.state = state;
	}
	
	public int getState() {
		return state;
	}
	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}

	public int getFavorite() {
		return favorite;
	}
	public void setOpen(int open) {
		this.open = open;
	}

	public int getOpen() {
		return open;
	}
	public ProgressBar getBar() {
		return bar;
	}

	public void setBar(ProgressBar bar) {
		this.bar = bar;
	}

	public TextView getPercent() {
		return percent;
	}

	public void setPercent(TextView percent) {
		this.percent = percent;
	}

	public Button getDownloadBt() {
		return downloadBt;
	}

	public void setDownloadBt(Button downloadBt) {
		this.downloadBt = downloadBt;
	}

	public Button getStopBt() {
		return stopBt;
	}

	public void setStopBt(Button stopBt) {
		this.stopBt = stopBt;
	}

	public boolean isCanRefresh() {
		return canRefresh;
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	
	
	/* 下载模块 */
	class Download extends DownloadTasks<String, Integer, Integer> {
		/**
		 * Temp file built by FileOperation with the suffix .tmp; it is fixed when this Download is
		 * constructed.
		 */
		private File saveFile = null;
		/**
		 * Time the last block was written. It stays 0 until data flows, which keeps the stall
		 * check off during connection setup.
		 */
		private long timecode = 0;
		/**
		 * Milliseconds without a written block after which the monitor thread disconnects, for
		 * tasks marked isUpdate.
		 */
		private int timeout = 60000;
		/**
		 * Starts true so the loop in doInBackground runs downloadExecute once. The monitor thread
		 * sets it again after dropping a stalled connection, which asks for another attempt.
		 */
		private boolean reset = true;
		/**
		 * Connection of the running transfer. It is shared with the monitor thread so that thread
		 * can disconnect it, and download clears it in finally.
		 */
		HttpURLConnection http = null;

		public Download() {
			FileOperation f = new FileOperation(DownloadManage.get().getSaveDirPath(), ".tmp");
			saveFile = f.initDownloadFile(fileName);
		}

		/**
		 * With opCode 0 this marks the task DOWNING and asks for the DOWNING button text through
		 * progress value -1. It then starts the monitor thread and runs attempts until none asks
		 * for a retry. With opCode 1 or 2 it reports DOWN_PAUSE or DOWN_STOP without any network
		 * access.
		 */
		@Override
		public Integer doInBackground(String... params) {
			if (opCode == 0) {
				Log.v("Download_doInBackground", "");
				running = DOWNING;
				if (appendixPresenter != null |netAppView != null) {
					publishProgress(-1);
				}
			
				Thread t = new Thread() {
					@Override
					public void run() {
						currTime = System.currentTimeMillis();
						while (opCode == 0 && DOWNING == running) {
							if (DEBUG) {
								Log.v(TAG, "Download.run()=>DOWNING>>" + opCode);
							}
							// A tick happens at most once per second, and only while update is not
							// redrawing views; the stall check is skipped along with it.
							if ((System.currentTimeMillis() - currTime) >= 1000
									&& isCanRefresh()) {
								// drop a stalled connection so the download is retried
								if (isUpdate
										&& timecode > 0
										&& (System.currentTimeMillis() - timecode) > timeout) {
									try {
										if (http != null){
											http.disconnect();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

									reset = true;
								}
								initSpeed();
								// Message 324 reaches the view handler only while DownloadManage
								// reports isIsupdate and no pause or stop is requested; the info
								// handler below does not depend on isIsupdate.
								if (progress >= 0 && handler != null
										&& DownloadManage.get().isIsupdate()
										&& opCode == 0) {
									Message ms = Message.obtain(handler,
											324,
											DownloadTask.this);
									handler.sendMessage(ms);
								}

								if (progress >= 0 && infoHandler != null
										&& opCode == 0) {
									Message ms = Message.obtain(infoHandler,
											324,
											DownloadTask.this);
									infoHandler.sendMessage(ms);
								}
								currTime = System.currentTimeMillis();
							}
						}
					}
				};
				t.start();

				// Example: for a task with isUpdate set, the transfer stalls and the monitor
				// disconnects after 60 s and sets reset. download then fails with DOWN_ERROR after
				// saving its length, and this loop calls downloadExecute again, which resumes from
				// downloadSize.
				while (reset) {
					reset = false;
					// timecode is cleared so the 60 s window opens only after the new attempt
					// writes its first block.
					timecode = 0;
					responseCode = downloadExecute();
				}

			} else if (1 == opCode) {
				if (DEBUG) {
					Log.v(TAG, "Download.run()=>DOWN_PAUSE>>" + opCode);
				}
				responseCode = DOWN_PAUSE;
			} else if (2 == opCode) {
				if (DEBUG) {
					Log.v(TAG, "Download.run()=>DOWN_STOP>>" + opCode);
				}
				responseCode = DOWN_STOP;
			}
			return responseCode;
		}

		/**
		 * Switches on responseCode, which doInBackground set to the same value it returned.
		 */
		@Override
		public void onPostExecute(Integer result) {
			super.onPostExecute(result);
			sendBrocast("xw.etion.action.enterprise.succeed");

			switch (responseCode) {
			case DOWN_SUCCEED:
				// On success, the task first leaves the active list, the downloaded and info lists
				// are refreshed and a notification is shown; views change after that, and
				// NotifyNextDownloadTask is called last.
				DownloadManage.get().deleteDownloadList(DownloadTask.this);					
				DownloadManage.get().updateDownloadedList();
				
				DownloadManage.get().updateInfoDownloadList(DownloadTask.this);
				
				DownloadManage.get().downloadCompletedNotification(fileName, isUpdate);
				
				running = DOWN_SUCCEED;
				if (appendixPresenter != null){
					appendixPresenter.setAppendixViewText(DOWN_SUCCEED);
					appendixPresenter.setPause(false);
				}else if (netAppView != null){
					netAppView.setBtText(DOWN_SUCCEED);
					netAppView.pause = false;
					//auto install
					FileOperation fp = new FileOperation(DownloadManage.get().getSaveDirPath(), null);
					String path = fp.getDownloadedFilePath(fileName);
					DownloadManage.installApk(path);
				}		
				if (infoHandler != null) {
					Message msg = Message.obtain(infoHandler, 325, DownloadTask.this);
					infoHandler.sendMessage(msg);
				}
				running = DOWN_SUCCEED;
				sendBrocast("xw.etion.action.download.succeed");
				sendBrocast("xw.etion.action.enterprise.succeed");
				
				DownloadManage.get().NotifyNextDownloadTask();
				break;
			case DOWN_ERROR:
				running = DOWN_ERROR;
				// The failure notice appears only when the current context is one of these two
				// activity types and its dialog is showing; the dialog is closed first.
				if(AppContext.getContext() instanceof BasicSherlockActivity){
					BasicSherlockActivity bs = (BasicSherlockActivity) AppContext.getContext();
					if(bs.dialog!=null && bs.dialog.isShowing())
					{
						bs.destroyDialog();
						bs.showNotification(XtionApplication.getInstance().getResources().getString(R.string.util_dt_datapackage_download_failure));
					}	
				} else if(AppContext.getContext() instanceof ViewPagerIndicatorActivity){
					ViewPagerIndicatorActivity vp = (ViewPagerIndicatorActivity) AppContext.getContext();
					if(vp.dialog!=null && vp.dialog.isShowing())
					{
						vp.destroyDialog();
						vp.showNotification(XtionApplication.getInstance().getResources().getString(R.string.util_dt_datapackage_download_failure));
					}	
				}
				if (DownloadManage.get().isIsupdate()) {

					if (DownloadTask.this.getPercent() != null) {
						getPercent().setText(
								XtionApplication.getInstance().getResources().getString(R.string.util_dt_failure));
						getPercent().setTextColor(-40121);
					}
					if (DownloadTask.this.getDownloadBt() != null) {
						getDownloadBt().setText(XtionApplication.getInstance().getResources().getString(R.string.util_dt_reload));
					}
				}
				if (DownloadTask.this.getStatusView() != null) {
					getStatusView().setText(XtionApplication.getInstance().getResources().getString(R.string.util_dt_failure));
				}
				
				// Unlike a stop, an error leaves the views in pause mode and keeps the temp file
				// and its saved length, so a restart continues from there.
				if (appendixPresenter != null){
					appendixPresenter.setAppendixViewText(DOWN_ERROR);
					appendixPresenter.setPause(true);
				}else if (netAppView != null){
					netAppView.setBtText(DOWN_ERROR);
					netAppView.pause = true;
				}				
			
				sendBrocast("xw.etion.action.enterprise.succeed");
				break;

			case DOWN_PAUSE:
				running = DOWN_PAUSE;
				if (DownloadManage.get().isIsupdate()
						&& DownloadTask.this.getPercent() != null) {
					getPercent().setText(XtionApplication.getInstance().getResources().getString(R.string.util_dt_pause));
					getPercent().setTextColor(-23217);
				}
				if (DownloadTask.this.getStatusView() != null) {
					getStatusView().setText(XtionApplication.getInstance().getResources().getString(R.string.util_dt_pause));
				}
				
				if (appendixPresenter != null) {
					appendixPresenter.setBtText(DOWN_PAUSE);
					appendixPresenter.setPause(true);
				} else if (netAppView != null) {
					netAppView.setBtText(DOWN_PAUSE);
					netAppView.pause = true;
				}
				
				sendBrocast("xw.etion.action.enterprise.succeed");
				
				break;
			case DOWN_STOP:
				// stop has already removed the record and the temp file, so only the button text
				// and running change here.
				if (appendixPresenter != null) {
					appendixPresenter.setAppendixViewText(DOWN_STOP);
				} else if (netAppView != null) {
					netAppView.setBtText(DOWN_STOP);
				}
				Log.v(TAG, "Running = " + "DOWN_STOP");
				running = DOWN_STOP;
				break;
			default:
				if (DEBUG){
					Log.v(TAG, "Running = " + "default");
				}
				break;
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// running becomes DOWN_WAIT before the work starts, and startDownload and stopDownload
			// treat that as active.
			running = DOWN_WAIT;
			if (DownloadManage.get().isIsupdate()
					&& DownloadTask.this.getPercent() != null) {
				getPercent().setText(XtionApplication.getInstance().getResources().getString(R.string.util_dt_wait));
				getPercent().setTextColor(-4395416);
				if (DownloadTask.this.getStatusView() != null) {
					getStatusView().setText(XtionApplication.getInstance().getResources().getString(R.string.util_dt_wait));
				}
			}

			if (appendixPresenter != null) {
				appendixPresenter.setAppendixViewText(DOWN_WAIT);
			} else if (netAppView != null) {
				netAppView.setBtText(DOWN_WAIT);
			}

			// with no temp file, restart from zero: reset the download record and length before creating it
			if (!saveFile.exists()) {
				// Creating the empty file here means download finds it present. If creation fails,
				// the error is only printed and download calls createNewFile again.
				DownloadDALEx.get().saveOrUpdate(downloadEncodeUrl,fileName, 0,0);
				downloadSize = 0;
				try {
					saveFile.createNewFile();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}

		@Override
		public void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Only -1 is handled; doInBackground publishes it once per run to show the DOWNING
			// text.
			switch (values[0]) {
			case -1:
				if (appendixPresenter != null) {
					appendixPresenter.setAppendixViewText(DOWNING);
				} else if (netAppView != null) {
					netAppView.setBtText(DOWNING);
				}
				break;
			default:
				break;
			}
		}

		/**
		 * Probe request: sends the same headers and optional POST body as the transfer, then reads
		 * only the status and Content-Length before disconnecting. Each opCode checkpoint throws a
		 * RuntimeException with message pause or stop, which the catch maps to DOWN_PAUSE or
		 * DOWN_STOP; any other RuntimeException gives DOWN_ERROR. A non-200 status, a checked
		 * exception, or a null or empty URL falls through to the final DOWN_ERROR.
		 */
		public int downloadExecute() {
			if (downloadEncodeUrl != null && !"".equals(downloadEncodeUrl)) {
				HttpURLConnection conn = null;
				String pause = "pause";
				String stop = "stop";
				OutputStream os = null;
				try {
					if (saveFile != null) {
						// progress 3 is set only for a fresh download, so a resumed task keeps its
						// saved percent.
						if (downloadSize == 0) {
							progress = 3;
						}
						URL url = new URL(downloadEncodeUrl);
						if (1 == opCode) {
							throw new RuntimeException(pause);
						} else if (2 == opCode) {
							throw new RuntimeException(stop);
						}
						conn = (HttpURLConnection) url.openConnection();
						conn.setConnectTimeout(5 * 1000);
						conn.setRequestProperty("Accept", "*/*");
						conn.setRequestProperty("Accept-Language", "zh-CN");
						 conn.setRequestProperty("Referer", downloadEncodeUrl);
						conn.setRequestProperty("Charset", "UTF-8");
						conn.setRequestProperty("Connection", "Keep-Alive");
						int i = 0;
						if (DownloadManage.get().isPost()) {
							conn.setRequestMethod("POST");
							conn.setDoOutput(true);
							if (keyVaules != null) {
								byte[] data = keyVaules.getBytes();
								os=conn.getOutputStream();
								os.write(data, i, data.length);
								os.flush();
								os.close();
								os = null;
							}
						} else {
							conn.setRequestMethod("GET");
						}
						if (1 == opCode) {
							throw new RuntimeException(pause);
						} else if (2 == opCode) {
							throw new RuntimeException(stop);
						}

						conn.connect();
						if (downloadSize == 0) {
							progress = 7;
						}

						if (1 == opCode) {
							throw new RuntimeException(pause);
						} else if (2 == opCode) {
							throw new RuntimeException(stop);
						}
						if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
							fileSize = conn.getContentLength();
							// A missing or zero length ends here with DOWN_ERROR, because download
							// compares this value with downloadSize and divides by it.
							if (fileSize <= 0) {
								throw new RuntimeException("Unkown file size ");
							}

							// The probe connection is closed before download opens its own.
							if (conn != null) {
								conn.disconnect();
								conn = null;
							}
							if (opCode == 1) {
								throw new RuntimeException(pause);
							} else if (opCode == 2) {
								throw new RuntimeException(stop);
							}
							return download(downloadEncodeUrl, pause, stop);
						} else {
							if (conn != null) {
								conn.disconnect();
								conn = null;
							}
						}
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
					if (stop.equals(e.getMessage())) {
						// stop deletes the record and the temp file before DOWN_STOP is returned.
						stop();
						return DOWN_STOP;
					} else if (pause.equals(e.getMessage())) {
						return DOWN_PAUSE;
					} else {
						return DOWN_ERROR;
					}
				}catch (Exception e) {
					e.printStackTrace();
				}finally {
					if (os != null) {
						try {
							os.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
			return DOWN_ERROR;
		}

		/**
		 * When fileSize is not larger than downloadSize, the transfer is skipped and the temp file
		 * is promoted at once. Otherwise it requests the remaining bytes and writes them at their
		 * offset. On pause or failure it saves downloadSize and progress under the URL so the next
		 * run can resume; a stop deletes everything instead.
		 */
		private int download(String downloadUrl, String pause, String stop) {
			if (fileSize > downloadSize) {
				if (saveFile != null) {
					InputStream inStream = null;
					RandomAccessFile randomAccessFile = null;
					OutputStream os = null;
					int startPos = 0;
					try {
						if (!saveFile.exists()) {
							saveFile.createNewFile();
						}
						URL url = new URL(downloadUrl);
						http = (HttpURLConnection) url.openConnection();
						http.setConnectTimeout(5 * 1000);
						http.setRequestProperty("Accept", "*/*");
						http.setRequestProperty("Accept-Language", "zh-CN");
						http.setRequestProperty("Referer", url.toString());
						http.setRequestProperty("Charset", "UTF-8");
						// Resume example: downloadSize 5000 of fileSize 10000 sends
						// bytes=4999-9999 and seeks to 4999, so the last stored byte is written
						// again and the file ends at 10000 bytes.
						if (downloadSize > 0) {
							startPos = downloadSize - 1;
							int endPos = fileSize - 1;
							String sProperty = "bytes=" + startPos + "-"
									+ endPos;
							http.setRequestProperty("Range", sProperty);
						}
						http.setRequestProperty("Connection", "Keep-Alive");

						if (DownloadManage.get().isPost()) {
							http.setRequestMethod("POST");
							http.setDoOutput(true);
							if (keyVaules != null) {
								byte[] data = keyVaules.getBytes();
								os=http.getOutputStream();
								os.write(data, 0, data.length);
								os.flush();
								os.close();
							}
						} else {
							http.setRequestMethod("GET");
						}
						if (1 == opCode) {
							throw new RuntimeException(pause);
						} else if (2 == opCode) {
							throw new RuntimeException(stop);
						}
						// progress 9 marks a fresh download whose request is ready; from here on
						// the bytes map onto 9 to 99.
						if (downloadSize == 0) {
							progress = 9;
						}

						inStream = http.getInputStream();
						if (1 == opCode) {
							throw new RuntimeException(pause);
						} else if (2 == opCode) {
							throw new RuntimeException(stop);
						}

						byte[] block = new byte[downloadBlock];
						int length = -1;
						long pos = startPos;
						// 读取大文件
						randomAccessFile = new RandomAccessFile(saveFile, "rwd");
						randomAccessFile.seek(pos);

						while ((length = inStream.read(block, 0,
								downloadBlock)) != -1) {
							randomAccessFile.write(block, 0, length);
							
							
							// timecode feeds the monitor's stall check, so every block restarts
							// the 60 s window.
							timecode = System.currentTimeMillis();
							// The length is taken from the file instead of being counted, so it
							// includes bytes kept from earlier runs.
							downloadSize = (int) randomAccessFile.length();
							// Example: 5120 of 10240 bytes gives 5120*90/10240 + 9 = 54, and a
							// full file gives 99. The long cast keeps downloadSize*90 from
							// overflowing int for files above about 23.8 million bytes.
							progress = (int) ((long) downloadSize * 90 / fileSize) + 9;

							if (1 == opCode) {
								throw new RuntimeException(pause);
							} else if (2 == opCode) {
								throw new RuntimeException(stop);
							}
							if (DEBUG) {
								Log.v(TAG, "Download.progress>>" + progress);
							}
						}
					} catch (RuntimeException e) {
						e.printStackTrace();
						if (stop.equals(e.getMessage())) {
							stop();
							return DOWN_STOP;
						} else if (pause.equals(e.getMessage())) {
							// Nothing is saved when no bytes exist yet, which leaves the record
							// written by onPreExecute.
							if (downloadSize > 0) {
								DownloadDALEx.get().saveOrUpdate(downloadUrl,
										fileName, downloadSize, progress);
							}
							return DOWN_PAUSE;
						} else {

							if (downloadSize > 0) {
								DownloadDALEx.get().saveOrUpdate(downloadUrl,
										fileName, downloadSize, progress);
							}
							return DOWN_ERROR;
						}
					} catch (Exception e) {
						// Checked failures, such as an IOException after the monitor disconnects,
						// keep the partial data the same way.
						if (downloadSize > 0) {
							DownloadDALEx.get().saveOrUpdate(downloadUrl,
									fileName, downloadSize, progress);
						}
						e.printStackTrace();
						return DOWN_ERROR;
					} finally {
						if(os!=null){
						try{os.close();
						}catch(IOException ex){
							ex.printStackTrace();
						}
						}
						if (inStream != null) {
							try {
								inStream.close();
							} catch (IOException ex) {
								ex.printStackTrace();
							}
						}
						if (randomAccessFile != null) {
							try {
								randomAccessFile.close();
							} catch (IOException ex) {
								ex.printStackTrace();
							}
						}
						// http is cleared so the monitor thread's stall check finds no connection
						// to disconnect.
						if (http != null) {
							http.disconnect();
							http = null;
						}
					}
				} else {
					return DOWN_ERROR;
				}

			}
			// 下载完成 文件.temp标为正式文件，删除下载失败的文件记录
			FileOperation f = new FileOperation(DownloadManage.get()
					.getSaveDirPath(), ".tmp");
			// This is reached after a complete read, or when the temp file already held the whole
			// file. Renaming gives the file its final name, and the resume record is dropped.
			File newFile = f.getDownloadFile(fileName);
			saveFile.renameTo(newFile);
			DownloadDALEx.get().delete(downloadUrl);
			return DOWN_SUCCEED;
		}

		/**
		 * The temp file is renamed to its path plus the current time before it is deleted, and the
		 * view's pause flag is cleared.
		 */
		protected void stop() {
			DownloadDALEx.get().delete(downloadEncodeUrl);
			if (saveFile != null) {
				File tempfile = new File(saveFile.getAbsolutePath()
						+ System.currentTimeMillis());
				saveFile.renameTo(tempfile);
				tempfile.delete();
			}
			if (appendixPresenter != null) {
				appendixPresenter.setPause(false);
			} else if (netAppView != null) {
				netAppView.pause = false;
			}
		}
	}

	public void initProgress() {
		// A value of 100 or more is treated as finished: it is shown as 99, state becomes 1 and
		// running becomes DOWN_SUCCEED.
		if (progress >= 100) {
			progress = 99;
			setState(1);
			setRunning(DownloadTask.DOWN_SUCCEED);
		}
		if (bar != null) {
			bar.setProgress(progress);
		}
		if(this.getStatusPregressView()!=null){
			getStatusPregressView().setText(progress + "%");
			
		}
	}

	public void initTitle() {
		if (title != null) {
			title.setText(getDec());
		}
	}

	public void intitPercent() {
		if (percent != null) {
			percent.setText(progress + "%");
		}
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void update() {
		// canRefresh stays false while the bar, title and percent are redrawn, so the monitor
		// thread skips any tick that falls in between.
		setCanRefresh(false);
		initProgress();
		initTitle();
		intitPercent();
		setCanRefresh(true);
	}

	public void downloadFinish() {

	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
