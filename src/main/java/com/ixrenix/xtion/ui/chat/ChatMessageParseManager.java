package com.ixrenix.xtion.ui.chat;

import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;

import com.ixrenix.xtion.dalex.ChatGroupDALEx;
import com.ixrenix.xtion.dalex.ChatMessageDALEx;
import com.ixrenix.xtion.dalex.CommunicateAttachmentDALEx;
import com.ixrenix.xtion.ui.bean.ChatGroupItem;
import com.ixrenix.xtion.ui.bean.ChatMessageEntity;
import com.ixrenix.xtion.ui.bean.ReceiveQueue;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.Util;

import java.util.Date;
import java.util.UUID;
import java.util.Vector;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.model.Entity;

/**
 * 收到的聊天消息（类型 70）先进入队列，由一个后台线程逐条存入本地聊天记录和聊天组（带文件的另记为圈子的附件），
 * 再以广播 xw.xtion.action.chat.receiver 通知聊天界面。
 */
public class ChatMessageParseManager {
	public static final String TAG = "ChatMessageParseManager";
	// 队列对象
	public static Vector<ReceiveQueue> receive = new Vector<ReceiveQueue>();
	public static Thread messageRecvThread = null;
	private static final int[] lock = new int[0];

	/**
	 * 添加一个对象到队列里并唤醒接收线程
	 */
	public static void addQueue(ReceiveQueue rq) {
		receive.addElement(rq);
		processNotify();
	}

	/**
	 * 添加一个对象到队列里，等下次唤醒时处理
	 */
	public static void addQueueEx(ReceiveQueue rq) {
		receive.addElement(rq);
	}

	/**
	 * 唤醒接收线程处理队列
	 */
	public static void processNotify() {
		synchronized (lock) {
			lock.notify();
		}
	}

	/**
	 * 收信息线程未启动时启动它
	 */
	public static synchronized void startRecvThread() {
		if (messageRecvThread == null) {
			messageRecvThread = new ChatMessageRecvThread();
			messageRecvThread.start();
		}
	}

	/**
	 * 保存一条聊天消息并通知界面；非聊天消息或内容为空时返回 false
	 */
	public static boolean parseChatMessage(Entity.MessageInstanceObj msgobj) {
		if (msgobj == null || msgobj.messagetype != 70 || msgobj.content == null || msgobj.extendid == null) {
			return false;
		}
		int eAccount = AppContext.getInstance().getEAccount();
		String circleid = msgobj.extendid.toString();
		// 发送方把聊天消息 id 放在 parentmessageid 中
		String messageid = msgobj.parentmessageid != null ? msgobj.parentmessageid.toString()
				: (msgobj.messageid != null ? msgobj.messageid.toString() : "");
		Date sendtime = msgobj.sendtime != null ? msgobj.sendtime : new Date(ConditionUtil.getTimeMillis());

		ChatMessageEntity messageEntity = new ChatMessageEntity();
		messageEntity.setUserName(String.valueOf(eAccount));
		messageEntity.setMessageId(messageid);
		messageEntity.setMessageContent(msgobj.content);
		messageEntity.setMessageType("1");
		messageEntity.setMessageIndex("sendfrom");
		messageEntity.setMessageSender(String.valueOf(msgobj.sender));
		messageEntity.setMessageSenderName(msgobj.title);
		messageEntity.setMessageTime(Util.getTime(sendtime));
		messageEntity.setMessageReceiver(String.valueOf(msgobj.receiver));
		messageEntity.setMessageStatus("1");
		messageEntity.setMessageTitle(msgobj.title);
		messageEntity.setCircleId(circleid);

		ChatMessageDALEx chatMessageDALEx = new ChatMessageDALEx();
		if (chatMessageDALEx.isExistMessage(messageEntity)) {
			return true;
		}
		chatMessageDALEx.AddMessage(messageEntity);
		saveAttachment(msgobj, circleid, messageid);

		// 更新聊天组：没有时新建，有时未读数加一
		ChatGroupDALEx chatGroupDALEx = new ChatGroupDALEx();
		ChatGroupItem item = chatGroupDALEx.getGroupItem(circleid);
		int unreadcount = 1;
		if (item == null) {
			item = new ChatGroupItem();
			item.setEAccount(String.valueOf(eAccount));
			item.setXwCircleid(circleid);
			item.setXwCircleType("3");
			item.setXwCreateBy(String.valueOf(msgobj.sender));
			item.setXwStatus("1");
			item.setUserNumber(String.valueOf(msgobj.sender));
			item.setUserName(msgobj.title == null ? String.valueOf(msgobj.sender) : msgobj.title);
			item.setMessageUpdateTime(Util.getTimeNotIncludeSecond(sendtime));
			item.setUnreadcount("1");
			item.setLogoUrl("null");
			chatGroupDALEx.saveGroupItem(item, eAccount);
		} else {
			try {
				unreadcount = Integer.parseInt(item.getUnreadcount()) + 1;
			} catch (Exception e) {
				unreadcount = 1;
			}
		}
		ContentValues values = new ContentValues();
		values.put("dealtime", Util.getTimeEx(sendtime));
		values.put("unreadcount", String.valueOf(unreadcount));
		values.put("readstatus", "0");
		chatGroupDALEx.updateCircle(eAccount, circleid, values);

		sendUpdateUIBroadcast(circleid, String.valueOf(msgobj.enterprisenumber), messageid);
		return true;
	}

	/**
	 * 圈子里发来的文件：消息的 backupfields 带 xwfileid、xwfilename、xwfileurl 时记为该圈子的附件
	 */
	private static void saveAttachment(Entity.MessageInstanceObj msgobj, String circleid, String messageid) {
		String url = value(msgobj.backupfields, "xwfileurl");
		if (url == null) {
			return;
		}
		Entity.CommunicateAttachmentObj attachment = new Entity().new CommunicateAttachmentObj();
		attachment.id = UUID.fromString(value(msgobj.backupfields, "xwfileid"));
		attachment.fileName = value(msgobj.backupfields, "xwfilename");
		attachment.url = url;
		attachment.communicateMessageId = UUID.fromString(messageid);
		new CommunicateAttachmentDALEx().saveAttachment(circleid, attachment);
	}

	private static String value(Entity.DictionaryObj[] fields, String code) {
		for (int i = 0; fields != null && i < fields.length; i++) {
			if (fields[i] != null && code.equalsIgnoreCase(fields[i].Itemcode)) {
				return fields[i].Itemname;
			}
		}
		return null;
	}

	public static void sendUpdateUIBroadcast(String circleid, String enterprisenumber, String messageid) {
		Intent intent = new Intent();
		intent.setAction("xw.xtion.action.chat.receiver");
		intent.putExtra("circleid", circleid);
		intent.putExtra("enterprisenumber", enterprisenumber);
		intent.putExtra("messageid", messageid);
		AppContext.getContext().sendBroadcast(intent);
		// 最近聊天列表
		Intent update = new Intent();
		update.setAction("xw.xtion.action.chat.messageupdate");
		AppContext.getContext().sendBroadcast(update);
	}

	public static class ChatMessageRecvThread extends Thread {

		@Override
		public void run() {
			Log.v(TAG, "聊天消息接收线程运行");
			while (true) {
				try {
					if (receive.size() > 0) {
						ReceiveQueue currqueue = receive.elementAt(0);
						// 最多试三次，失败也移出队列，不让一条消息挡住其余的
						for (int times = 0; times < 3; times++) {
							try {
								if (parseChatMessage(currqueue.messageobj)) {
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						receive.removeElement(currqueue);
					} else {
						synchronized (lock) {
							if (receive.size() == 0) {
								lock.wait();
							}
						}
					}
				} catch (InterruptedException e) {
					messageRecvThread = null;
					return;
				}
			}
		}
	}
}
