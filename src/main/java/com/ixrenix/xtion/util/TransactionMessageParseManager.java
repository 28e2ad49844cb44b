/*
 * Takes server messages from a shared queue, stores them in the event and comment tables, and
 * notifies the UI with a broadcast and a status-bar notification. Producers call addQueue, or
 * addQueueEx, which does not wake the worker. startRecvThread starts the single
 * EventMessageRecvThread, which drains receive from its head and sleeps on lock when the queue is
 * empty. Each message goes through parseEventMessage, which builds entities from the '|'-separated
 * content, inserts or updates rows, and then calls sendUpdateUIBroadcast.
 */
package com.ixrenix.xtion.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.CommentContentDALEx;
import com.ixrenix.xtion.dalex.EventMessageDALEx;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.ui.bean.CommentEntity;
import com.ixrenix.xtion.ui.bean.EventMsgEntity;
import com.ixrenix.xtion.ui.bean.ReceiveQueue;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.util.Vector;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.model.Entity;

public class TransactionMessageParseManager {
	public static final String TAG = "TransactionMessageParseManager";
	/**
	 * Time of the last notification that played sound, or 0; it limits sound to once per 5
	 * seconds.
	 */
	private static long ctime = 0;
	// 队列对象
	public static Vector<ReceiveQueue> receive = new Vector<ReceiveQueue>();
	public static EventMessageRecvThread eventMessageRecvThread = null;
	/**
	 * A zero-length array used only as the monitor for wait/notify between processNotify and the
	 * worker.
	 */
	private static int[] lock = new int[0];
	/**
	 * Set by the worker when it finds the queue empty and is about to wait.
	 */
	private static boolean bWaitting = false;

	public  static boolean saveMessageToEventMessageDB(EventMsgEntity msgEntity) {
		EventMessageDALEx eventMessageDALEx = new EventMessageDALEx();
		return eventMessageDALEx.saveMessage(msgEntity);
	}
	
	private static boolean saveMessageToCommentMessageDB(CommentEntity commentEntity) {
		CommentContentDALEx commentDALEx = new CommentContentDALEx();
		return commentDALEx.saveCommentMessage(commentEntity);
	}
	
	/**
	 * Rewrites the sender, receiver, time and read columns of the row found by workflow instance
	 * id; the id itself is not in values.
	 */
	public  static void updateEventMessage(EventMsgEntity msgEntity) {
		ContentValues values = new ContentValues();
		values.put("senderid",
				msgEntity.getSenderid());
		values.put("sendername",
				msgEntity.getSendername());
		values.put("receiveid",
				msgEntity.getReceEventid());
		values.put("receivename",
				msgEntity.getReceEventname());
		
		values.put("createtime",
				msgEntity.getCreatetime());
		values.put("updatetime",
				msgEntity.getUpdatetime());
		values.put("readstatus",
				msgEntity.getReadstatus());
		EventMessageDALEx eventMessageDALEx = new EventMessageDALEx();
		eventMessageDALEx.updateMessage(msgEntity.getWorkflowinstanceid(), values);
	}
	
	/**
	 * Type 80 is an event message, and type 81 is a comment that also carries its event; other
	 * types and null content are skipped. Returns true in every case.
	 */
	public static boolean parseEventMessage(Entity.MessageInstanceObj msgobj) {

		if(msgobj.messagetype == 80 && msgobj.content!=null){
			EventMessageDALEx mEventMessageDALEx = new EventMessageDALEx();			
			//事务的消息
			EventMsgEntity eventMsgEntity = groupEventMessageEntity(msgobj);
			// Inserts a new event row or refreshes an existing one; readstatus is set to "0"
			// whenever the split content is non-empty, so a repeated event is then marked unread
			// again.
			if(!mEventMessageDALEx.isExistMessage(eventMsgEntity)){
				saveMessageToEventMessageDB(eventMsgEntity);
			}else{
				updateEventMessage(eventMsgEntity);
			}
			String notify = eventMsgEntity.getSendername() + XtionApplication.getInstance().getResources()
							.getString(R.string.util_tmpm_send_you_new_message);
			sendUpdateUIBroadcast(eventMsgEntity.getWorkflowinstanceid(), notify);
		}else if(msgobj.messagetype == 81 && msgobj.content!=null){
			CommentContentDALEx commentDALEx = new CommentContentDALEx();
			
			CommentEntity commentEntity = groupCommentMessageEntity(msgobj);
			// A comment already stored under the same comment id is not saved twice, but its event
			// row is still inserted or updated and the notification still fires.
			if(!commentDALEx.isExistComment(commentEntity.getXwckcmtid())){
				if(saveMessageToCommentMessageDB(commentEntity)){
					Log.d(TAG, "msg content is : " + msgobj.content);
				}
			}
			
			//事务的消息
			EventMsgEntity eventMsgEntity = groupEventMessageEntity(msgobj);
			EventMessageDALEx mEventMessageDALEx = new EventMessageDALEx();
			if(!mEventMessageDALEx.isExistMessage(eventMsgEntity)){
				saveMessageToEventMessageDB(eventMsgEntity);
			}else{
				updateEventMessage(eventMsgEntity);
			}
			//评论的消息
			String notify = commentEntity.getXwckcmtusername() + XtionApplication.getInstance().getResources()
							.getString(R.string.util_tmpm_comment_you_new_message);
			sendUpdateUIBroadcast(commentEntity.getXwckcmtaffairid(),notify);
		}
		return true;
	}
	
	private static EventMsgEntity groupEventMessageEntity(Entity.MessageInstanceObj msgobj) {
		String[] arr = StringUtil.splitInsertSpaceDefault(msgobj.content, '|');
		EventMsgEntity eventMsgEntity = new EventMsgEntity();
		// An empty split result leaves a blank entity with readstatus unset.
		if (arr != null && arr.length > 0) {
			// With fewer than nine fields: 0 workflow id, 1 receiver id, 2 receiver name, 3 sender
			// id, 4 sender name, 5 create time, 6 update time, 7 custom name. For example,
			// "w|e|n|s|Bob|c|u|x" sets create to "c" and update to "u".
			if(arr.length < 9){
				for (int i = 0; i < arr.length; i++) {
					String tmpStr = "";
					if (arr[i] == null) {
						tmpStr = "";
					} else {
						tmpStr = arr[i];
					}
					if(i == 0){
						eventMsgEntity.setWorkflowinstanceid(tmpStr);
					}else if(i == 1){
						eventMsgEntity.setReceEventid(tmpStr);
					}else if(i == 2){
						eventMsgEntity.setReceEventname(tmpStr);
					}else if(i == 3){
						eventMsgEntity.setSenderid(tmpStr);
					}else if(i == 4){
						eventMsgEntity.setSendername(tmpStr);
					}else if(i == 5){
						eventMsgEntity.setCreatetime(tmpStr);
					}else if(i == 6){
						eventMsgEntity.setUpdatetime(tmpStr);
					}else if(i == 7){
						eventMsgEntity.setCustomName(tmpStr);
					}
				}
				eventMsgEntity.setReadstatus("0");
			}else{
				// With nine or more fields, index 5 and every index past 7 are ignored, and index
				// 6 fills both the create and the update time.
				for (int i = 0; i < arr.length; i++) {
					String tmpStr = "";
					if (arr[i] == null) {
						tmpStr = "";
					} else {
						tmpStr = arr[i];
					}
					if(i == 0){
						eventMsgEntity.setWorkflowinstanceid(tmpStr);
					}else if(i == 1){
						eventMsgEntity.setReceEventid(tmpStr);
					}else if(i == 2){
						eventMsgEntity.setReceEventname(tmpStr);
					}else if(i == 3){
						eventMsgEntity.setSenderid(tmpStr);
					}else if(i == 4){
						eventMsgEntity.setSendername(tmpStr);
					}else if(i == 6){
						eventMsgEntity.setCreatetime(tmpStr);
						eventMsgEntity.setUpdatetime(tmpStr);
					}else if(i == 7){
						eventMsgEntity.setCustomName(tmpStr);
					}
				}
				eventMsgEntity.setReadstatus("0");
			}
			
		}
		return eventMsgEntity;
	}
	
	private static CommentEntity groupCommentMessageEntity(Entity.MessageInstanceObj msgobj) {
		String[] arr = StringUtil.splitInsertSpaceDefault(msgobj.content, '|');
		CommentEntity commentEntity = new CommentEntity();
		// Fields by position: 0 affair id, 6 date, 8 content, 9 comment id, 10 user number, 11
		// user name; shorter strings leave later fields unset. A twelve-field string is read by
		// groupEventMessageEntity with its nine-or-more layout.
		if (arr != null && arr.length > 0) {
				for (int i = 0; i < arr.length; i++) {
					String tmpStr = "";
					if (arr[i] == null) {
						tmpStr = "";
					} else {
						tmpStr = arr[i];
					}
					if(i == 0){
						commentEntity.setXwckcmtaffairid(tmpStr);
					}else if(i == 10){
						commentEntity.setXwckcmtusernumber(tmpStr);
					}else if(i == 11){
						commentEntity.setXwckcmtusername(tmpStr);
					}else if(i == 6){
						commentEntity.setXwchcmtdate(tmpStr);
					}else if(i == 8){
						commentEntity.setXwckcmtcontent(tmpStr);
					}else if(i == 9){
						commentEntity.setXwckcmtid(tmpStr);
					}
				}
			
		}
		return commentEntity;
	}
	
	public static void showEventMessageNotification(String mes,int noticeId){
		CharSequence from = mes;
		try {
			CharSequence message = "玄讯消息";
			Notification notif = new Notification(R.drawable.logo_on, mes, System.currentTimeMillis());
			notif.flags = Notification.FLAG_AUTO_CANCEL;
			Intent intent = new Intent(AppContext.getContext(), ViewPagerIndicatorActivity.class);
			intent.putExtra("Eventmsg",true);
			intent.putExtra("noticeId",noticeId);// 信息文件的通知打开信息文件标签
			//防止连续弹声
			if(System.currentTimeMillis()-ctime > 5000){
				ctime =0;
			}
			if(0 == ctime){
				notif.defaults =  Notification.DEFAULT_SOUND;
				ctime = System.currentTimeMillis();
			}
			// noticeId is both the PendingIntent request code and the notification id, so with
			// FLAG_UPDATE_CURRENT a later call with the same id replaces the earlier notification
			// and its extras.
			notif.setLatestEventInfo(AppContext.getContext(), from, message,PendingIntent.getActivity(AppContext.getContext(), noticeId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			NotificationManager nm = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(noticeId, notif);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加一个对象到队列里
	 * @param rq 队列对象
	 */
	public static void addQueue(ReceiveQueue rq) {
		// Adds the item and then wakes the worker; items from addQueueEx wait for the next notify
		// or the worker's next pass.
		receive.addElement(rq);
		processNotify();
	}
	/**
	 * 添加一个对象到队列里
	 * @param rq 队列对象
	 */
	public static void addQueueEx(ReceiveQueue rq) {
		receive.addElement(rq);
	}	
	
	/**
	 * 删除队列里的一个对象
	 * @param rq
	 */
	public static boolean delQueue(ReceiveQueue rq) {
		// Removes the first element equal to rq and returns false if there is none.
		return receive.removeElement(rq);
	}	
	
	/**
	 * 唤醒接收线程处理队列
	 */
	public static void processNotify() {
		try{
			// notify must be called while holding lock's monitor; otherwise it throws
			// IllegalMonitorStateException.
			synchronized (lock) {
				lock.notify();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 收信息线程未启动时启动它
	 */
	public static void startRecvThread() {
		//整个程序就需要一个线程
		if (eventMessageRecvThread == null) {
			// Starts a worker only while the static field is null; after a crash the worker clears
			// the field and calls back here.
			eventMessageRecvThread = new EventMessageRecvThread();
			eventMessageRecvThread.start();
		}
	}
	
	public static class EventMessageRecvThread extends Thread {
		public EventMessageRecvThread() {
		}
		
		public void run() {
			try {
				Log.v("MessageRecvThread is Running","消息接收线程运行");
				do {
					// The queue is processed, and the worker waits, only while
					// Util.isConnectInternet reports a connection; otherwise nothing is taken and
					// the loop repeats.
					if(Util.isConnectInternet(AppContext.getContext())){//网络正常
						bWaitting = false;
						if (receive.size() > 0) {
							// 队列中第一个对象
							ReceiveQueue currqueue = receive.elementAt(0);
							boolean bok = true;
							int times = 0;
							while(bok) {
								// After three failed parses the head is dropped so later messages
								// can proceed; because parseEventMessage returns true, the first
								// attempt removes it.
								if(times==3){//如果失败次数等于3,则放弃先处理其他消息
									delQueue(currqueue);
									break;
								}
								Entity.MessageInstanceObj messageobj = currqueue.messageobj;
								boolean bSuccess = parseEventMessage(messageobj);
								if (bSuccess) {//解析成功则直接跳出
									delQueue(currqueue);
									bok = false;
								} else {
									times = times + 1;
								}
							}
						}
						
						//判断是否等待
						if (receive.size() == 0) {
							bWaitting = true;
						}
	
						if (bWaitting) {//等待
							Log.v("MessageRecvThread is Running","队列等待...");
							synchronized (lock) {
								try {
									// Rechecks the size under lock, so an item added and notified
									// between the earlier check and this block is seen here and
									// the worker does not sleep with work queued.
									if (receive.size() == 0) {
										lock.wait();
									}
								} catch (Exception e) {
								}
							}
						}
					}
				} while (true);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("队列异常");
				// On any Exception or Error, the reference is cleared and a replacement worker is
				// started, after which this thread ends.
				eventMessageRecvThread = null;
				startRecvThread();
			} catch(Error e){
				e.printStackTrace();
				System.out.println("内存不足");
				eventMessageRecvThread = null;
				startRecvThread();
			}
		}
	}
	
	/**
	 * Broadcasts the workflow id on the eventmsg action for listening screens, then shows the
	 * notification under a fixed id, so each new message replaces the previous notification.
	 */
	public static void sendUpdateUIBroadcast(String sid,String snotify){
		Intent send_intent = new Intent();
		send_intent.setAction("xw.xtion.action.eventmsg.receiver");
		send_intent.putExtra("workflowinstanceid", sid);
		AppContext.getContext().sendBroadcast(send_intent);
		showEventMessageNotification(snotify, 1048836);
	}
}
