/*
 * Reacts to connectivity broadcasts for a signed-in user whose offline flag is 0. When the network
 * is down it marks the current activity offline and broadcasts network_change with status 1. When
 * it is up it broadcasts status 0, marks the app online, starts or notifies the send, chat and
 * transaction threads, asks UICore to run event 544, and starts the IM client if it is not
 * running. Event 544 comes back through execute, which pulls the server's message list and queues
 * chat and transaction messages. Each pass ends by writing the status text to the session log
 * unless it returned early for lack of a current context.
 */
package com.ixrenix.xtion.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ixrenix.control.Handle;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.dalex.ChatMessageDALEx;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.ui.bean.ReceiveQueue;
import com.ixrenix.xtion.ui.chat.ChatMessageParseManager;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import ixrenix.software.easyinfo.dc.model.UserDALEx;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.easyinfo.logic.Message;
import ixrenix.software.model.Entity;

public class NetworkInfoReceiver extends BroadcastReceiver implements BasicUIEvent{
	public static final String CONNECTIVITY_ALARM = "com.ixrenix.xtion.alarm";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any exception is printed and ends the handler without writing the session log.
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			UserDALEx ud = new UserDALEx(AppContext.getInstance()
					.getEAccount(), context);
			// Base status text; the break or open suffix is added only inside the user check, so
			// for other users the base text is logged alone.
			String netTips = XtionApplication.getInstance().getResources()
					.getString(R.string.util_nir_network_status);
			if (ud != null && ud.getUser() != null && ud.getUser().getOffline() == 0) {
				if (!HttpNetUtil.checkNetworkConnection(context)) {
					// Without a current context the handler returns before marking the activity,
					// broadcasting and logging.
					if (AppContext.getContext() == null)
						return;
					Context con = AppContext.getContext();
					if (con instanceof BasicSherlockActivity) {
						((BasicSherlockActivity)AppContext.getContext()).setOffline();
					}

					netTips += XtionApplication.getInstance().getResources()
							.getString(R.string.util_nir_network_break);
					Intent myintent = new Intent("network_change");
					// Status 1 signals lost connectivity; the online branch sends 0.
					myintent.putExtra("network_status", 1);
					context.sendBroadcast(myintent);
				} else {
					netTips += XtionApplication.getInstance().getResources()
							.getString(R.string.util_nir_network_open);
					Intent myintent = new Intent("network_change");
					myintent.putExtra("network_status", 0);
					context.sendBroadcast(myintent);
					AppContext.getInstance().setOnLine(true);
					// Returning here skips thread startup, the IM start and the session log,
					// though the broadcast and the online flag are already done.
					if (AppContext.getContext() == null)
						return;
						Context con = AppContext.getContext();
						if (con instanceof BasicSherlockActivity) {
							((BasicSherlockActivity)AppContext.getContext()).setOnline();
							// 可以发送发送队列
							Handle.sendAvailableQueue();
							// Each worker is started when it has no thread yet, otherwise notified
							// instead of started again.
							if (Handle.sendThread == null) {
								Handle.startSend();// 发送消息线程
							} else {
								Handle.sendNotification();
							}
							if (ChatMessageParseManager.messageRecvThread == null) {
								ChatMessageParseManager.startRecvThread();// 启动聊天消息接收线程
							} else {
								ChatMessageParseManager.processNotify();
							}
							if (TransactionMessageParseManager.eventMessageRecvThread == null) {
								TransactionMessageParseManager.startRecvThread();// 启动事务消息接收线程
							} else {
								TransactionMessageParseManager.processNotify();
							}
							// Schedules event 544 with this receiver as handler; execute maps that
							// id to pullHistoryChatMessage.
							if (networkInfo.isAvailable()) {
								UICore.eventTask(this, (BasicSherlockActivity)AppContext.getContext(),
										544, null, null);
							}
						}
					if(UICore.getService()!=null && UICore.getService().asmackIM!=null){
						// isIMRun is set to true before start(), so a later broadcast finds it set
						// and skips starting the client again.
						if (!UICore.getService().asmackIM.isIMRun) {
							UICore.getService().asmackIM.isIMRun = true;
							UICore.getService().asmackIM.is_listener = true;
							UICore.getService().asmackIM.start();
							UICore.getService().asmackIM.isUpdateSessionRun = false;
						}
					}
				}
			}
			FileManager.addSessionStateLog(netTips);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void execute(int eventId, Object data) {
		// Only event 544 has work; other ids are ignored.
		switch (eventId){
			case 544:
				pullHistoryChatMessage();
				break;
			default:
				break;
		}
	}
	/**
	 * Fetches the message list for the current session and routes it by type: 70 goes to the chat
	 * queue, 80 and 81 to the transaction queue, others are skipped.
	 */
	private void pullHistoryChatMessage(){
		Message me = new Message();
		Entity.MessageInstanceObj[] mobj = me.getmessagelist(AppContext.getInstance()
				.getSessionID());
		if (mobj != null) {
			for (int i = 0; i < mobj.length; i++) {
				if (mobj[i].messagetype == 70) {
					// Chat messages are queued and answered with replyMessageinstance only when
					// chat display is on and the message is not stored yet; transaction messages
					// are always answered.
					if(Consts.chat_func_isdisplay){
						ChatMessageDALEx chatMessageDALEx = new ChatMessageDALEx();
						boolean isExistMessge = chatMessageDALEx.isExistMessge(mobj[i]);
						if (!isExistMessge) {
							Log.v("主动向服务器拉取消息:", mobj[i].targettype+"");
							ReceiveQueue rq = new ReceiveQueue();
							rq.messageobj = mobj[i];
							ChatMessageParseManager.addQueue(rq);
							Message me_reply = new Message();
							me_reply.replyMessageinstance(mobj[i].messageid, AppContext.getInstance().getSessionID());
						}
					}
				} else if (mobj[i].messagetype == 80 || mobj[i].messagetype == 81) {
					ReceiveQueue rq = new ReceiveQueue();
					rq.messageobj = mobj[i];
					// A non-empty receive queue takes the message through addQueueEx, an empty one
					// through addQueue.
					if (TransactionMessageParseManager.receive.size() > 0) {
						TransactionMessageParseManager.addQueueEx(rq);
					} else {
						TransactionMessageParseManager.addQueue(rq);
					}
					Message me_reply = new Message();
					me_reply.replyMessageinstance(mobj[i].messageid, AppContext
							.getInstance().getSessionID());
				}
			}
		}
	}
}
