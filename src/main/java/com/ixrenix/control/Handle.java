package com.ixrenix.control;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.dalex.SystemSettingDALEx;
import com.ixrenix.xtion.ui.HandleNotifyActivity;
import com.ixrenix.xtion.util.Util;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.util.Date;
import java.util.Vector;

import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.easyinfo.dc.model.ContactDALEx;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.Contact;
import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.easyinfo.logic.SendQueue;
import ixrenix.software.easyinfo.logic.UploadFileManager;
import ixrenix.software.easyinfo.protocol.MessageManagerService;
import ixrenix.software.model.Entity;

/**
 * 发送队列：表单、评论、聊天等待发送的内容放入 send，由一个后台线程在在线时逐条发送。
 * islock 为 true 表示发送线程空闲（没有正在发送的条目）。
 */
public class Handle {
	/** 待发送队列 */
	public static Vector<SendQueue> send = new Vector<SendQueue>();
	/** 发送线程空闲 */
	public static volatile boolean islock = true;
	/** 发送线程，未启动或已停止时为 null */
	public static Thread sendThread = null;

	/** 当前正在上传附件的管理器 */
	private static UploadFileManager uploadFileManager;
	private static final int[] lock = new int[0];
	private static volatile boolean running = false;
	/** FileManager.writeSendQueueToFile 存回退文件所用的状态目录 */
	private static final int BACKUP_STATE = 5;
	/** 空闲时最长等待时间，到时再检查一次队列 */
	private static final long IDLE_WAIT = 30 * 1000L;

	/**
	 * 加入队列并唤醒发送线程
	 */
	public static void addQueue(SendQueue sq) {
		if (sq == null) {
			return;
		}
		send.addElement(sq);
		sendNotification();
	}

	/**
	 * 启动发送线程（已启动时不重复启动）
	 */
	public static synchronized void startSend() {
		if (sendThread != null) {
			return;
		}
		running = true;
		sendThread = new Thread("SendQueue") {
			@Override
			public void run() {
				sendLoop(this);
			}
		};
		sendThread.start();
	}

	/**
	 * 停止发送线程；正在发送的条目发送完后线程结束
	 */
	public static synchronized void stop() {
		running = false;
		sendThread = null;
		sendNotification();
	}

	/**
	 * 唤醒发送线程
	 */
	public static void sendNotification() {
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	/**
	 * 网络恢复后，发送失败的条目重新等待发送
	 */
	public static void sendAvailableQueue() {
		synchronized (send) {
			for (SendQueue sq : send) {
				if (sq != null && sq.sendstate == SendQueue.FAIL) {
					sq.sendstate = SendQueue.WAIT;
				}
			}
		}
		sendNotification();
	}

	private static void sendLoop(Thread self) {
		while (running && sendThread == self) {
			SendQueue sq = AppContext.getInstance().isOnLine() ? nextQueue() : null;
			if (sq == null) {
				islock = true;
				synchronized (lock) {
					try {
						lock.wait(IDLE_WAIT);
					} catch (InterruptedException e) {
						break;
					}
				}
				continue;
			}
			islock = false;
			sq.sendstate = SendQueue.SENDING;
			boolean ok = false;
			try {
				ok = sendQueue(sq);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (ok) {
				sq.sendstate = SendQueue.SUCCESS;
				send.removeElement(sq);
			} else {
				sq.failtime++;
				sq.sendstate = SendQueue.FAIL;
				new SystemSettingDALEx(XtionApplication.getInstance()).saveSendQueue("1");// 高级设置的红点
				notifyFailed(sq);
			}
			refreshSendQueuePercentage();
		}
		islock = true;
	}

	/** 发送失败的通知，点开是失败详情（HandleNotifyActivity；没有记下原因时显示“未记录到详细原因”） */
	private static void notifyFailed(SendQueue sq) {
		Context app = XtionApplication.getInstance();
		Intent intent = new Intent(app, HandleNotifyActivity.class).putExtra("data", new Bundle());
		Notification notify = new Notification(R.drawable.logo_on, sq.workflowname, System.currentTimeMillis());
		notify.flags = Notification.FLAG_AUTO_CANCEL;
		notify.setLatestEventInfo(app, sq.workflowname, app.getString(R.string.ui_sqmf_fail),
				PendingIntent.getActivity(app, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).notify(R.drawable.logo_on, notify);
	}

	private static SendQueue nextQueue() {
		synchronized (send) {
			for (SendQueue sq : send) {
				if (sq != null && sq.sendstate == SendQueue.WAIT) {
					return sq;
				}
			}
		}
		return null;
	}

	/**
	 * 发送一条：成功返回 true
	 */
	private static boolean sendQueue(SendQueue sq) {
		if (sq.queueType == SendQueue.CHATMSG && sq.messageobjex != null) {
			return sendChat(sq);
		}
		return sendForm(sq);
	}

	/**
	 * 表单、数据源消息：队列文件中的各行（messageobj.filecontents）作为数据源 datasourceid 的参数发往服务器；
	 * 成功后写入已发送（sendqueue1，同时记入历史事务），删除等待文件与回退文件
	 */
	private static boolean sendForm(SendQueue sq) {
		int eAccount = AppContext.getInstance().getEAccount();
		Entity.WorkflowMessageObj message = sq.messageobj != null ? sq.messageobj
				: FileManager.readSendQueueWorkFlowMessageObj(eAccount, sq.workflowid, SendQueue.WAIT, true);
		if (message == null || message.datasourceid == null || message.filecontents == null) {
			return false;
		}
		if (!uploadFiles(sq)) {
			return false;
		}
		Entity.DataSourceMessageOutputObj out = Util.requestDataSource(message.datasourceid.toString(),
				message.filecontents, sq.enterpriseNumber, null);
		if (out == null) {
			return false;
		}
		sq.sendstate = SendQueue.SUCCESS;
		sq.messageobj = message;
		FileManager.writeSendQueueToFile(eAccount, sq, false);
		sq.messageobj = null;
		FileManager.delSendQueue(eAccount, sq.workflowid, SendQueue.WAIT);
		FileManager.delSendQueue(eAccount, sq.workflowid, 5);
		return true;
	}

	/**
	 * 先分块上传条目的附件（filename 为 "控件编号,文件名"：照片在图片目录，_recorder_ 开头的为录音）；
	 * 本地已没有的文件略过，全部传完返回 true
	 */
	private static boolean uploadFiles(SendQueue sq) {
		int eAccount = AppContext.getInstance().getEAccount();
		for (int i = 0; sq.filename != null && sq.fileUUID != null && i < sq.filename.length && i < sq.fileUUID.length; i++) {
			String name = sq.filename[i].substring(sq.filename[i].indexOf(',') + 1);
			boolean recording = name.contains("_recorder_");
			FileOperation fp = new FileOperation(eAccount + (recording ? "sound_recorder" : "Images"),
					recording ? ".3gp" : ".jpeg");
			fp.initFile(name);
			byte[] data = fp.getData();
			if (data == null || data.length == 0) {
				continue;
			}
			UploadFileManager upload = new UploadFileManager(eAccount, sq.filename[i], sq.enterpriseNumber, sq.formid,
					sq.fileUUID[i], data);
			uploadFileManager = upload;
			boolean ok = upload.upload_file(0, data.length, sq);
			uploadFileManager = null;
			if (!ok) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 聊天消息：连同接收人交给服务器（服务器保存聊天记录并转给接收人），成功后删除队列文件与回退文件；
	 * 结果以广播 xw.etion.action.send.succeed / failed（queueType、messageid、circleid）通知聊天界面
	 */
	private static boolean sendChat(SendQueue sq) {
		AppContext app = AppContext.getInstance();
		boolean ok = false;
		try {
			Object[] reply = new MessageManagerService(Consts.SERVER_IP, Consts.SERVER_PORT, null, false)
					.sendmessage(app.getSessionID(), app.getEAccount(), sq.messageobjex, sq.receivers);
			ok = reply != null && Boolean.TRUE.equals(reply[4]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (ok) {
			FileManager.delSendQueue(app.getEAccount(), sq.workflowid, SendQueue.WAIT);
			FileManager.delSendQueue(app.getEAccount(), sq.workflowid, BACKUP_STATE);
		}
		Intent intent = new Intent(ok ? "xw.etion.action.send.succeed" : "xw.etion.action.send.failed");
		intent.putExtra("queueType", sq.queueType);
		intent.putExtra("messageid", String.valueOf(sq.messageobjex.parentmessageid));
		intent.putExtra("circleid", String.valueOf(sq.messageobjex.extendid));
		XtionApplication.getInstance().sendBroadcast(intent);
		return ok;
	}

	/**
	 * 刷新发送队列各条的进度（发送中的条目由上传附件的管理器更新）：已发送 100%，其余 0%
	 */
	public static void refreshSendQueuePercentage() {
		synchronized (send) {
			for (SendQueue sq : send) {
				if (sq != null && sq.sendstate != SendQueue.SENDING) {
					sq.percentag = sq.sendstate == SendQueue.SUCCESS ? "100%" : "0%";
				}
			}
		}
	}

	/**
	 * 发送时间的文字形式，如 2012-06-01 10:20:30；date 为 null 时返回 ""
	 */
	public static String getTime(Date date) {
		return date == null ? "" : Util.getTime(date);
	}

	/**
	 * 中止正在进行的附件上传
	 */
	public static void stopUploadFileManager() {
		UploadFileManager ufm = uploadFileManager;
		if (ufm != null) {
			ufm.stop();
		}
	}

	public static void removeUploadFileManager() {
		uploadFileManager = null;
	}

	/**
	 * 从服务器取当前用户的企业列表（企业通讯录 ENTERPRISE_TEAM）并保存到本地（type 1 的通讯录）；
	 * 失败时返回 null，并以消息 0（文字提示）告知 handler。type 未用（0：全部）。
	 */
	public static Entity.ContactObj[] updateEnterpriseFromService(Handler handler, int type) {
		Entity.ContactObj[] enterprises = null;
		try {
			enterprises = new Contact().SyncDownload("ENTERPRISE_TEAM");
			if (enterprises != null) {
				ContactDALEx.savePersonalContacts(enterprises, "" + AppContext.getInstance().getEAccount(), 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			enterprises = null;
		}
		if (enterprises == null && handler != null) {
			Message.obtain(handler, 0, XtionApplication.getInstance().getResources()
					.getString(R.string.download_addressbook_failes)).sendToTarget();
		}
		return enterprises;
	}
}
