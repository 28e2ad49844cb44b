/*
 * Runs an XMPP client for an EtionService. It connects and logs in, listens for chat messages,
 * decodes their Base64 bodies into message instances and routes each one by type to chat,
 * transaction or command and notification handling. It also keeps a session heartbeat on a Timer.
 * start, stop and the pull listener post private event codes through UICore.eventTask, and execute
 * dispatches on those codes. After an authenticated connect, an XMPPLOGIN message on myHandler
 * posts init_xmpp, which attaches the connection and chat listeners. xmppConnection, chatManager
 * and updateSessionTimer are shared across these paths and are cleared on stop.
 */
package com.ixrenix.xtion.util.asmackim;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.dalex.ChatMessageDALEx;
import com.ixrenix.xtion.ui.EtionService;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.ui.bean.ReceiveQueue;
import com.ixrenix.xtion.ui.chat.ChatMessageParseManager;
import com.ixrenix.xtion.util.BasicUIEvent;
import com.ixrenix.xtion.util.EnterpriseCommandsManager;
import com.ixrenix.xtion.util.MyLog;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.TransactionMessageParseManager;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.Util;

import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PullMessageListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.Base64;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.dc.model.MessageDALEx;
import ixrenix.software.easyinfo.dc.model.UserDALEx;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.easyinfo.logic.UserAccount;
import ixrenix.software.easyinfo.protocol.ServiceToolManagerService;
import ixrenix.software.model.Entity;

public class AsmackIM implements Handler.Callback,BasicUIEvent {
	
	public static final String TAG = "AsmackIM";
	/**
	 * start connects only while this is true; stopXmpp sets it false, so later start calls do
	 * nothing unless the public field is set again.
	 */
	public boolean isIMRun = false;
	/**
	 * Set true after an authenticated connect, and false on an XMPPException in connectXmpp or in
	 * stopXmpp.
	 */
	public boolean is_listener = true;// 是否可以继续监听
	private Handler myHandler = null;
	private EtionService context = null;
	/**
	 * what-code sent to myHandler once the connection is authenticated; the Handler callback below
	 * matches it.
	 */
	private final int XMPPLOGIN = 0;
	/**
	 * This code and the three after it are event codes passed to UICore.eventTask and matched in
	 * execute.
	 */
	private final int connect_xmpp = 65553;
	private final int pull_message = 65554;
	private final int init_xmpp = 65555;
	private final int logout_xmpp = 65556;
	private XMPPConnection xmppConnection;
	/**
	 * Replaced by each startUpdateSessionTask call and cancelled in stopXmpp or by the task itself
	 * once isUpdateSessionRun is false.
	 */
	private Timer updateSessionTimer ;
	private ChatManager chatManager = null;
	/**
	 * Checked at the start of every heartbeat run; within this class only startUpdateSessionTask
	 * writes it, setting it to true.
	 */
	public boolean isUpdateSessionRun=false;
	private ReconnectionManager reconnectionManager;
	/**
	 * Counts heartbeat runs whose updateSession call failed; it is reset to 0 when a later update
	 * succeeds, or when a relogin succeeds while a BasicSherlockActivity is current.
	 */
	private int updateSessionFail=0;
	private PullMessageListener pullMessageListener = new PullMessageListener() {
        @Override
        public void pullMessage(Connection connection) {
        	// 主动拉取消息
        	if(Util.isConnectInternet(context)){
        		// The connection is passed as the event object, so the pull_message branch of
        		// execute can reconnect it after fetching the message list.
        		UICore.eventTask(AsmackIM.this, context, pull_message, null, connection);
        	}
        }
	};

    private ConnectionListener connectionListener = new ConnectionListener() {
    	
        public void connectionClosedOnError(Exception e) {
            // 被挤断线（服务器返回“conflict”关键字）时强制用户重新登录
            if (String.valueOf(e.getMessage()).contains("conflict")) {
                Log.e(TAG,"net abnormal or confict [网络不正常或者被挤掉断线]: " + e.getMessage());
                // stop only posts the logout event; the alert to the current activity is raised
                // without waiting for the teardown.
                stop();
                //强制退出
                if(AppContext.getContext()!=null&&AppContext.getContext() instanceof com.ixrenix.xtion.ui.base.BasicSherlockActivity){
                	((com.ixrenix.xtion.ui.base.BasicSherlockActivity)AppContext.getContext()).alertLogout(AppContext.getContext().getString(R.string.forced_to_logoff), true);
				}
            }
            else if (String.valueOf(e.getMessage()).contains("Connection timed out")) {
            }
        }

        public void connectionClosed() {}

        public void reconnectingIn(int seconds) {}

        @Override
        public void reconnectionSuccessful() {
            // After Smack reconnects, this fetches anything sent while offline by reusing the pull
            // path, which also checks that a network is available.
            pullMessageListener.pullMessage(xmppConnection);
        }

        @Override
        public void reconnectionFailed(Exception e) {
            Log.wtf(TAG,"reconnection Failed! error:  " + e.toString());
        }
    };
    
    private ChatManagerListener chatListener=new ChatManagerListener() {

		@Override
		public void chatCreated(final Chat chat, final boolean createdLocally) {
			// Every chat gets a listener, whether opened locally or remotely.
			// Integer.valueOf(2).equals fails for a missing property or a non-Integer value such
			// as the string "2", so only Integer 2 with a non-empty body is decoded.
			chat.addMessageListener(new MessageListener() {
				@Override
				public void processMessage(Chat incomingChat, Message message) {
					Log.v(TAG, "ChatManagerListener processMessage "+context);
					
					if(message.getBody() != null && !message.getBody().equals("") 
							&& Integer.valueOf(2).equals(message.getProperty("messagetype"))) {
						
							handleMessage(message);

						
					}
				}
				
			});
		}
	};

	
	
	public AsmackIM(EtionService serv, boolean isRun) {
		isIMRun = isRun;
		// Handler(Callback) binds to the Looper of the constructing thread, so this object must be
		// built on a thread that has one.
		myHandler = new Handler(this);
		context = serv;
	}

	private void initChatManager() {
		if (xmppConnection == null) {
			// Reuses the connection from connectXmpp when one is already held.
			xmppConnection = ConnectionUtils.getConnection();
		}

		if (null != xmppConnection) {
			try {
				
				xmppConnection.addConnectionListener(connectionListener);				
			} catch (java.lang.IllegalStateException e) {
				Log.w(TAG,"connection to server failed");
				return;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			chatManager = xmppConnection.getChatManager();
			chatManager.addChatListener(chatListener);
		}

	}

	public void start() {
		if (isIMRun) {
			UICore.eventTask(this, context, connect_xmpp, null, null);					
			// The heartbeat timer starts right away, whether or not the connect posted above
			// succeeds.
			startUpdateSessionTask();
		}
	}

	private void connectXmpp() {
		try {
			if (xmppConnection == null)
				xmppConnection = ConnectionUtils.getConnection();
			if (null != xmppConnection) {
				if (!xmppConnection.isAuthenticated()){
                    if(Consts.XMPP_HOSTNAME != null){
    					// For an account 1001, the username is "1001" followed by
    					// Consts.XMPP_HOSTNAME and the resource is "1001".
    					String username =AppContext.getInstance().getEAccount()+ Consts.XMPP_HOSTNAME;
    					String resourceid = ""+ AppContext.getInstance().getEAccount();
    					// When connected but not yet authenticated it logs in. Otherwise only
    					// connect is called, so this call does not log in, and the XMPPLOGIN step
    					// below runs only if the connection reports authenticated afterwards.
    					if (xmppConnection.isConnected()&& !xmppConnection.isAuthenticated()) {
    						xmppConnection.login(username, "888888", resourceid);
    					} else {
    						xmppConnection.connect();
    					}
                    }
				}
					
				if (xmppConnection != null && xmppConnection.isAuthenticated()) {
					is_listener = true;
					// Chat-manager setup goes through myHandler, which then posts init_xmpp,
					// rather than being called directly from this task.
					android.os.Message msg = myHandler.obtainMessage(XMPPLOGIN);
					myHandler.sendMessage(msg);
				}
			}
			Log.v(TAG,"是否有连接参数:" + xmppConnection);
		} catch (XMPPException e) {
		    e.printStackTrace();
			// Only XMPPException is caught here; any other exception leaves this method.
			is_listener = false;
		}
	}

	/** 公共重新登录xmpp */
    private synchronized void reLoginxmpp(){
        if (xmppConnection != null && xmppConnection.isAuthenticated()) {
            // Disconnects only an authenticated connection; any other state is logged and teardown
            // continues anyway.
            xmppConnection.disconnect();
            FileManager.addLog("========================IM成功退出===================");
        } else {
            Log.wtf(TAG, "fatal error: should disconnect the Connection! ");
        }
        // Instance references are cleared first, then the static connection state, so the next
        // start fetches a fresh connection through ConnectionUtils.
        recycleXMPPVariable();
        ConnectionUtils.recycleStaticVariable();
        try {
            // Blocks the calling thread for one second before reconnecting, and only reconnects if
            // a network is available.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (Util.isConnectInternet(context)) {
           FileManager.addLog("==========================IM重登录=======================");
           start();
        }
    }

    /** 失败断线释放掉所有实例 */
    private void recycleXMPPVariable() {
        if (xmppConnection != null && connectionListener != null) {
            // The listener is detached while the reference is still held; once the field is null
            // it can no longer be removed.
            xmppConnection.removeConnectionListener(connectionListener);
        }
        xmppConnection = null;
        chatManager = null;
        reconnectionManager = null;
    }

	/**
	 * 注销IM
	 */
	public void stop() {
	    UICore.eventTask(this, context, logout_xmpp, null, null);
	}

	/*
	 * 登录成功执行的操作
	 */
	@Override
	public boolean handleMessage(android.os.Message msg) {
		// Only XMPPLOGIN is acted on. Returning false lets the Handler's own handleMessage run
		// too, which does nothing for a plain Handler.
		switch (msg.what) {
		case XMPPLOGIN:
		    Log.v(TAG, "************* IM成功登陆 init xmppconnetion listener ***************** ");
		    UICore.eventTask(this, context, init_xmpp, null, null);						
			break;
		default:
			break;
		}
		return false;
	}
	
	public void startUpdateSessionTask(){
		isUpdateSessionRun=true;
		try{
			// Cancelling any earlier timer keeps a single heartbeat schedule when start runs more
			// than once.
			if(updateSessionTimer!=null){
				updateSessionTimer.cancel();
				updateSessionTimer=null;
			}
			updateSessionTimer = new java.util.Timer();
			// The first run is after 60 s, then every Consts.heart_time minutes; with heart_time 5
			// the period is 60*1000*5 = 300000 ms. On exception the method calls itself to
			// reschedule.
			updateSessionTimer.schedule(new UpdateSessionTask(),60*1000, 60*1000*Consts.heart_time);
		}catch(Exception e){
			e.printStackTrace();		
			startUpdateSessionTask();
		}		
	}
	
	class UpdateSessionTask extends TimerTask {

		@Override
		public void run() {
			FileManager.addLog("UpdateSessionTask");
			boolean updateSession;
			try {
				if(!isUpdateSessionRun) {
					if (updateSessionTimer != null) {
						updateSessionTimer.cancel();
					}
					return;
				}
				
				UserDALEx ud = new UserDALEx(AppContext.getInstance().getEAccount(), context);
				// This early return, and the one above, leave the method before the final message
				// pull, so offline users are not polled.
				if (ud != null && ud.getUser() !=null && 1 == ud.getUser().getOffline()) {
					return;
				}
				
				ixrenix.software.easyinfo.logic.Message me = new ixrenix.software.easyinfo.logic.Message();
				updateSession = me.updateSession(AppContext.getInstance().getEAccount(),AppContext.getInstance().getSessionID());
				Log.v(TAG,"updateSession every 5 minutes , result : " + updateSession);
				
				if(!updateSession){
					updateSessionFail ++;
					FileManager.addLog("updateSession fail");
					UserAccount ua=new UserAccount();
					// A failed session update triggers a full relogin with the stored password; a
					// result whose third slot is null or 0 counts as success.
					Object[] values=ua.loginbymobile(true, ""+ AppContext.getInstance().getEAccount(), AppContext.getInstance().getPassword());
					if(values!=null && (values[2]==null ||((Integer)values[2])==0)){
						AppContext.getInstance().setOnLine(true);
						if(AppContext.getContext() instanceof BasicSherlockActivity){
						    ((BasicSherlockActivity) AppContext.getContext()).cancelAlertDialog();
							((BasicSherlockActivity) AppContext.getContext()).setOnline();
							// The counter is reset only when the current context is a
							// BasicSherlockActivity.
							updateSessionFail=0;
						}
					}else{
						AppContext.getInstance().setOnLine(false);
						if(AppContext.getContext() instanceof BasicSherlockActivity){
							((BasicSherlockActivity)AppContext.getContext()).setOffline();
						}
					}
				}else{
					// A successful update restores the online state only if it was marked offline,
					// so the dialog and indicator change just once.
					if(!AppContext.getInstance().isOnLine()){
						AppContext.getInstance().setOnLine(true);
						if(AppContext.getContext() instanceof BasicSherlockActivity){
						    ((BasicSherlockActivity) AppContext.getContext()).cancelAlertDialog();
							((BasicSherlockActivity) AppContext.getContext()).setOnline();
						}
					}
					updateSessionFail=0;
					ServiceToolManagerService sl=new ServiceToolManagerService(Consts.SERVER_IP, Consts.SERVER_PORT , null, false);
					Object[] objs = sl.getservertime(AppContext.getInstance().getSessionID(),AppContext.getInstance().getEAccount(), null);
					
					// Server time is saved only when the response has at least five slots and the
					// fifth is not blank; it must parse as a long.
					if (objs != null && objs.length > 4 && StringUtil.isNotBlank(objs[4].toString())) {
		               saveServerTime(Long.parseLong(objs[4].toString()));
	                }
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
			// Runs after normal completion and after any caught exception, but not after the early
			// returns above.
			EnterpriseCommandsManager.pullMessagelistFromServer();//拉消息放到这里面吧
		}
	}	

	private void saveServerTime(long service_time){
		
		SharedPreferences sp=AppContext.getContext().getSharedPreferences(Consts.REALTIME, Activity.MODE_PRIVATE);

		// Stores the server time together with SystemClock.elapsedRealtime at the same moment;
		// that clock counts from boot and does not change when the user sets the device time.
		sp.edit().putLong(Consts.SERVERTIME,service_time).putLong(Consts.SYSTEMCLOCKTIME,SystemClock.elapsedRealtime()).apply();
		Consts.CLOCK=1;//已同步即可以及时发布信息，消息
	}

	@Override
	public void execute(int mes, Object obj) {
        switch (mes) {
        case connect_xmpp:
            connectXmpp();
            break;
        case init_xmpp:
            initChatManager();
            break;
        case logout_xmpp:
            stopXmpp();
            break;
        case pull_message:
            EnterpriseCommandsManager.pullMessagelistFromServer();
            // The pull listener supplies this Connection; a null one skips the reconnect.
            Connection connection = (Connection) obj;
            if (connection != null && !connection.isConnected()) {
                try {
                    connection.connect();
                } catch (XMPPException e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    private void stopXmpp() {
        // Flags are cleared first, then the connection is disconnected and the timer cancelled.
        // isUpdateSessionRun stays true, but the cancelled timer runs no more tasks.
        is_listener = false;
        isIMRun = false;
        if (xmppConnection != null && xmppConnection.isAuthenticated()) {
            xmppConnection.disconnect(); 
        }
        if (updateSessionTimer != null) {
            updateSessionTimer.cancel();
            updateSessionTimer = null;
        }
        // Static state is cleared before instance state; recycleXMPPVariable still holds the
        // reference, so it can detach the listener.
        ConnectionUtils.recycleStaticVariable();
        recycleXMPPVariable();
        Log.v(TAG, "============================IM成功退出=================== ");
    }

	private void handleMessage(Message message) {

	    Entity.MessageInstanceObj mesoOB = null;
		try {
			// The body is Base64 text holding a protocol-encoded message instance; an empty decode
			// skips routing.
			byte[] bytes = Base64.decode(message.getBody());

			if (null != bytes && bytes.length > 0) {
				mesoOB = byte2object(bytes);

				// Type 70 goes to chat, 80 and 81 to the transaction queue, and every other type
				// to the command and notification path.
				if (mesoOB.messagetype == 70) {
					handleChatMessage(mesoOB);
				} else if (mesoOB.messagetype == 80 || mesoOB.messagetype == 81) {
					handleEventOrCommentMessage(mesoOB);
				} else {
					handleMessageTypeOthers(mesoOB);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even when decoding or routing fails, logging the raw body and the content, or
			// "null" when nothing was decoded.
			FileManager.addLog("<<<<<message.getBody():" + message.getBody() + ".....messageinstanceobj内容:" + (mesoOB != null ? mesoOB.content : null));
		}
	}

	/**
	 * 处理聊天消息类型
	 */
	private void handleChatMessage(Entity.MessageInstanceObj mesoOB) {
		// Chat messages are dropped unless chat is enabled. Duplicates already stored are neither
		// queued nor acknowledged again.
		if (Consts.chat_func_isdisplay) {
			ChatMessageDALEx chatMessageDALEx = new ChatMessageDALEx();
			if (!chatMessageDALEx.isExistMessge(mesoOB)) {
				Log.v("<<<targetType:",""+mesoOB.targettype);
				ReceiveQueue rq = new ReceiveQueue();
				rq.messageobj = mesoOB;
				// addQueueEx is used while the receive queue already holds items, and addQueue
				// when it is empty.
				if (ChatMessageParseManager.receive.size() > 0) {
					ChatMessageParseManager.addQueueEx(rq);
				} else {
					ChatMessageParseManager.addQueue(rq);
				}

				ixrenix.software.easyinfo.logic.Message me = new ixrenix.software.easyinfo.logic.Message();
				me.replyMessageinstance(mesoOB.messageid,
						AppContext.getInstance().getSessionID());
			}
		}
	}

	/**
	 * 处理事件和评论类型的消息
	 */
	private void handleEventOrCommentMessage(Entity.MessageInstanceObj mesoOB) {
		// Unlike chat, these are not checked for duplicates here; each one is queued and
		// acknowledged.
		ReceiveQueue rq = new ReceiveQueue();
		rq.messageobj = mesoOB;
		if (TransactionMessageParseManager.receive.size() > 0) {
			TransactionMessageParseManager.addQueueEx(rq);
		} else {
			TransactionMessageParseManager.addQueue(rq);
		}

		ixrenix.software.easyinfo.logic.Message me = new ixrenix.software.easyinfo.logic.Message();
		me.replyMessageinstance(mesoOB.messageid, AppContext.getInstance().getSessionID());
	}

	private void handleMessageTypeOthers(Entity.MessageInstanceObj mesoOB) {
		MessageDALEx messageDALEx = new MessageDALEx();
		// Messages already stored are skipped entirely.
		boolean _ismessagehastreated = messageDALEx.getMessgeList(mesoOB) == null ? false
				: true;
		try {

			if (!_ismessagehastreated) {
				// Command types are handed to dealCommand, with no count, save or acknowledgement
				// here.
				if (mesoOB.messagetype == 50 || mesoOB.messagetype == 51
						|| mesoOB.messagetype == 52 || mesoOB.messagetype == 53
						|| mesoOB.messagetype == 54 || mesoOB.messagetype == 55
						|| mesoOB.messagetype == 21
						|| mesoOB.messagetype == 1 || mesoOB.messagetype == 2
						|| mesoOB.messagetype == 15) {
					EnterpriseCommandsManager.dealCommand(mesoOB);
				} else {
					// Types 3, 10 and 11 are acknowledged only when important is 1 or 3, type 20
					// is not acknowledged in this step, and every other type is. For example, type
					// 3 with important 2 is counted and saved but not acknowledged.
					AppContext.getInstance().message_num++;
					ixrenix.software.easyinfo.logic.Message me = new ixrenix.software.easyinfo.logic.Message();
					if(mesoOB.messagetype == 3||mesoOB.messagetype==10||mesoOB.messagetype==11){
						
						if(mesoOB.important == 1||mesoOB.important==3){
							me.replyMessageinstance(mesoOB.messageid,AppContext.getInstance().getSessionID());
						}
					}else if(mesoOB.messagetype != 20){
					    me.replyMessageinstance(mesoOB.messageid,AppContext.getInstance().getSessionID());
					}
					
					// Type 20 is never saved to the waiting list.
					if(mesoOB.messagetype != 20 ){
						me.saveWaittingList(mesoOB);
					}
					context.handler.sendEmptyMessage(1110);
					MyLog.debug(getClass(), "receive message");
					// Type 20 with content updates the location and is acknowledged here, once.
					// Type 20 without content falls through to the notification path,
					// unacknowledged and unsaved.
					if(mesoOB.messagetype==20&&mesoOB.content!=null){
					    EnterpriseCommandsManager.locateChange(mesoOB, context);
					    me.replyMessageinstance(mesoOB.messageid,AppContext.getInstance().getSessionID());
					}else{
                        EnterpriseCommandsManager.showMessage();
                        // The notification shows the running message_num counter, incremented
                        // above for each non-command message.
                        UICore.getInstance().gotoMsgNotification(mesoOB.title,AppContext.getInstance().message_num+"");    
                    }
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	private Entity.MessageInstanceObj byte2object(byte[] bytes) {
		// Parses the decoded bytes through a ProtocolStream into a message instance.
		ProtocolStream stream = new ProtocolStream(bytes);
		Entity.MessageInstanceObj returnValue = Entity
				.getmessageinstanceobj(stream);
		return returnValue;
	}
	
	public Object[] setBaseResponseValue(byte version,short commandID,int errorCode,String errorMessage){
  		// Fills four of the five slots, leaving index 4 null. For example, version 1, command 7,
  		// error 0 and "ok" give {1, 7, 0, "ok", null}.
  		Object[] previousResponse = new Object[5];
  	    previousResponse[0] = new Byte(version);
  	    previousResponse[1] = new Short(commandID);
  	    previousResponse[2] = errorCode;
  	    previousResponse[3] = errorMessage;
  	    return previousResponse;
      }

}
