/*
 * Keeps one shared instance that ties the app's UI to its background EtionService: it holds the
 * service reference, the connectivity receiver, a weak link to the contact list adapter and the
 * current info and workflow objects. Screens start command tasks through the static eventTask
 * overloads. Each overload wraps a CommandTaskEvent and runs it with the command id as a string.
 * The notification methods post message alerts and the ongoing "app running" notification, and
 * quitapp tears everything down in a fixed order. setService must be called before initNetwork or
 * gotoBackground can use the service.
 */
package com.ixrenix.xtion.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.SystemSettingDALEx;
import com.ixrenix.xtion.data.ContactListAdapter;
import com.ixrenix.xtion.ui.EtionService;
import com.ixrenix.xtion.ui.NotificationJumpActivity;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.lang.ref.WeakReference;
import java.util.Date;

import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.mode.InfomationObj;
import ixrenix.software.model.Entity;

public class UICore {
	public InfomationObj info;
	public Entity.WorkflowObj workflow;
	public int enteryType;
	/**
	 * Created eagerly, set to null by quitapp and created again by getInstance. A call after
	 * quitapp therefore gets a fresh instance with no service, receiver or adapter.
	 */
	private static UICore ins=new UICore();
	/**
	 * Time of the last notification that played a sound, or 0 when the next notification may play
	 * one. Both message-notification methods share it.
	 */
	private long ctime=0L;
	private ConnectivityManager conMgr;
	private NetworkInfoReceiver netWorkInfoReceiver;
	private WeakReference<ContactListAdapter> eContactList;

	private EtionService service;

	private UICore(){
		
	}
	public static UICore getInstance(){
		// Only true after quitapp has cleared the instance.
		if(ins==null)ins=new UICore();
		return ins;
	}
	
	public static void hapticFeedback(View view) 
	{
	}
	public String getOnlineStaterStr(Context context, boolean isOnlink){
		
		String status=context.getString(isOnlink?R.string.onlink:R.string.offlink);
		return status;
	}
	public static void setService(EtionService service){
		// Stored on the shared instance, so every later getService, initNetwork, closeService and
		// gotoBackground call uses this service. Passing null detaches it.
		UICore.getInstance().service=service;
	}
	public void initNetwork(){
		// Registers at most once. closeService unregisters the receiver and nulls it, which lets a
		// later call register a new one. service must already be set, or registerReceiver throws a
		// NullPointerException.
		if(netWorkInfoReceiver==null)
		{
			netWorkInfoReceiver = new NetworkInfoReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
	        service.registerReceiver(netWorkInfoReceiver, intentFilter);  
		}
	}
	public static EtionService getService(){
		return UICore.getInstance().service;
	}
	public static void notifyService() {
		if (ins != null && ins.service != null) {
			ins.service.notifyService();
		}
	}
	
	public void cancelInBackground(){
		// Nothing is cancelled when no application context is available.
		if (AppContext.getContext() != null) {
			this.doCancelInBackground(AppContext.getContext());
		}
	}
	
	private void doCancelInBackground(Context context){
		NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// R.drawable.icon is the same id gotoBackground passes to startForeground, so this removes
		// the "app running" notification.
		mNM.cancel(R.drawable.icon);
	}
	
	
	public void closeService(){
		SystemSettingDALEx ssd=null;
		// The settings reader needs a Context. The application context stands in when no service
		// is attached.
		if(service==null){
			ssd=new SystemSettingDALEx(AppContext.getContext());	
		}
		else{
			ssd=new SystemSettingDALEx(service);	
		}
			
		if(service!=null&&netWorkInfoReceiver!=null)
		{
		
			service.unregisterReceiver(netWorkInfoReceiver);	
			netWorkInfoReceiver=null;
		}
		// When the XMPP preference reads 1, the service and IM connection are left running. Only
		// the connectivity receiver is removed.
		if(ssd.getXmppPreferences()==1){
			
		}else{
			if(service!=null){
				if(service.asmackIM!=null){
					service.asmackIM.stop();
				}
				// Clears the login flag before stopping the service. Both the static holder and
				// this field are nulled so later calls see no service.
				EtionService.isLogin=false;
				service.stopService(new Intent(service, EtionService.class));
				setService(null);
				service=null;
			}	
		}	
	}
	
	//run task in ui control
	public static CommandTaskEvent eventTask(Context context,int CommandID,String tips,Object obj){
		// Both branches make the same call. The context must also implement BasicUIEvent, or the
		// cast throws ClassCastException. Any other context returns null and runs nothing.
		if(context instanceof FragmentActivity && context instanceof BasicSherlockActivity){
			return eventTask((BasicUIEvent)context,(BasicSherlockActivity)context, CommandID, tips, obj);
		}else if(context instanceof BasicSherlockActivity){
			return eventTask((BasicUIEvent)context,(BasicSherlockActivity)context, CommandID, tips, obj);
		}else{
			return null;
		}
		
	}
	
	public static CommandTaskEvent eventTask(BasicUIEvent basicUIEvent, FragmentActivity context, PreExecuteEvent preEvent,PostExecuteEvent posEvent, int CommandID, String tips, Object obj){
		 CommandTaskEvent commandTask =null; 
		  try{
		  	// The returned task is null if the constructor threw. If execute threw, the task is
		  	// still returned even though it did not run.
		  	commandTask =new CommandTaskEvent(basicUIEvent,preEvent,posEvent);
	        commandTask.execute(CommandID+"",obj);												
		  }catch(Exception e){
			e.printStackTrace();
			System.out.println("cancel:  success!!");
			// Only a ViewPagerIndicatorActivity has its progress dialog closed after a failure.
			if(context!=null&&context instanceof ViewPagerIndicatorActivity){
				((ViewPagerIndicatorActivity) context).destroyDialog();
			}
		  }
		  
		  return commandTask;

		 }
	
	public static CommandTaskEvent eventTask(BasicUIEvent basicUIEvent, BasicSherlockActivity context, PreExecuteEvent preEvent,PostExecuteEvent posEvent, int CommandID, String tips, Object obj){

		 CommandTaskEvent commandTask =null; 
		  try{
		  	commandTask =new CommandTaskEvent(basicUIEvent,preEvent,posEvent);
	        commandTask.execute(CommandID+"",obj);			
		  }catch(Exception e){
			  e.printStackTrace();
			System.out.println("cancel:  success!!");
		  }
		  return commandTask;
		 }
	
	
	 public static CommandTaskEvent eventTask(BasicUIEvent basicUIEvent, BasicSherlockActivity context, int CommandID, String tips, Object obj){
		 CommandTaskEvent commandTask =null; 
		  try{
		  	// This variant hands the activity and tips to the task itself. That is why the
		  	// activity's dialog is destroyed when starting fails.
		  	commandTask =new CommandTaskEvent(basicUIEvent,context,tips);
	        commandTask.execute(CommandID+"",obj);			
		  }catch(Exception e){
			e.printStackTrace();
			System.out.println("cancel:  success!!");
			if(context!=null){
				context.destroyDialog();
				}
		  }
		  
		  return commandTask;

		 }
	 
	 public static CommandTaskEvent eventTask(BasicUIEvent basicUIEvent, Service service, int CommandID, String tips, Object obj){

		 CommandTaskEvent commandTask =null; 
		  try{
			  MyLog.info(UICore.class , "eventTask start...");
			  MyLog.info(UICore.class , "CommandID:"+CommandID);
			  MyLog.info(UICore.class , "CommandID:"+CommandID+">>>:"+tips);
		  	// For callers with no activity, such as a service. The tips text is only logged here.
		  	commandTask =new CommandTaskEvent(basicUIEvent,service);
	        commandTask.execute(CommandID+"",obj);			
		  }catch(Exception e){
			  e.printStackTrace();
			System.out.println("cancel:  success!!");
		  }
		  return commandTask;
		 }
	 
	 
	 public static CommandTaskEvent eventTask(BasicUIEvent basicUIEvent, AppCompatActivity context, PreExecuteEvent preEvent,PostExecuteEvent posEvent, int CommandID, String tips, Object obj){
		 CommandTaskEvent commandTask =null; 
		  try{
		  	commandTask =new CommandTaskEvent(basicUIEvent,preEvent,posEvent);
	        commandTask.execute(CommandID+"",obj);			
		  }catch(Exception e){
			e.printStackTrace();
		  }
		  return commandTask;

		 }
	 
	public void setEContactList(ContactListAdapter eContactList2) {
		// Cleared first so that passing null also drops any earlier adapter. The weak reference
		// lets the adapter be garbage-collected with its screen.
		this.eContactList=null;
		if(eContactList2!=null)
			this.eContactList=new WeakReference<ContactListAdapter>(eContactList2);
	}
	public ContactListAdapter getEContextList(){
		// Returns null if no adapter was set, null was set, or the adapter has been collected.
		return this.eContactList==null?null:this.eContactList.get();
		
	}
	
	public void quitapp() {
		// The order matters. The foreground notification and timer are stopped first. closeService
		// still needs this instance's service and receiver. The database connection is closed
		// last, after the instance has been released.
		this.cancelInBackground();
		AppContext.getInstance().setOnLine(false);
		ConditionUtil.cancelTimer();
		this.closeService();
		this.eContactList=null;
		this.conMgr=null;
		ins=null;
		EtionDB tmpdb = EtionDB.get();
		tmpdb.closeConnection();
	}
	
	public NetworkInfo getNetWorkInfo(){
		// The manager is fetched lazily and cached. Without an application context this returns
		// null and caches nothing.
		if(this.conMgr==null){
			if(AppContext.getContext()==null) return null;
			this.conMgr=(ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);	
		}
		// getActiveNetworkInfo returns null when no network is active, so callers must handle
		// null.
		NetworkInfo mMobNetInfo = this.conMgr.getActiveNetworkInfo();
		return mMobNetInfo;
	}
	
	public ConnectivityManager getConnectivityManager(){
		// Null until getNetWorkInfo has obtained the manager, and again after quitapp.
		return this.conMgr;
	}
	
	public void showNotificationAutoCancle(String message, String sendtime){
		NotificationManager nm = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notify = new Notification(R.drawable.email_icon,  message,System.currentTimeMillis());
		// Sound plays at most once per 5000 ms window. Example: sound at 1000 sets ctime=1000. A
		// call at 3000 (difference 2000) stays silent. A call at 7000 (difference 6000) resets
		// ctime, plays sound and sets ctime=7000.
		if (System.currentTimeMillis()-ctime>5000) {
			ctime=0;
		}
		
		if(0==ctime){
			notify.defaults=Notification.DEFAULT_SOUND;
			ctime=System.currentTimeMillis();
		}
		notify.flags = Notification.FLAG_AUTO_CANCEL;
    	Intent notificationIntent = new Intent(AppContext.getContext(), ViewPagerIndicatorActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        notificationIntent.putExtra("downloadSelected",1);
        // Flags the app context so the SMS notification routes to its application item when
        // opened.
        AppContext.getInstance().setSMSNotification2ApplicationItem(true);
		PendingIntent contentIntent =PendingIntent.getActivity(AppContext.getContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notify.setLatestEventInfo(AppContext.getContext(), (XtionApplication.getInstance().getResources().getString(R.string.util_uic_title))+message,sendtime, contentIntent);
    	// Uses the same notification id as gotoMsgNotification, so a new message replaces the
    	// previous alert. doMsgNotification removes it.
    	nm.notify(R.drawable.icon_addpic_unfocused, notify);
	}
	
	
	private String msgDate=null;
	
	public String getMsgDate() {
		return msgDate;
	}
	public void setMsgDate(String msgDate) {
		this.msgDate = msgDate;
	}
	
	public void gotoMsgNotification(String message, String sendtime ){
		try {
			NotificationManager nm = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notify = new Notification(R.drawable.email_icon,  message,System.currentTimeMillis());
		// The sound window is updated before the branch below. A call that posts nothing still
		// starts a new 5000 ms window.
		if (System.currentTimeMillis()-ctime>5000) {
			ctime=0;
		}
		
		if(0==ctime){
			notify.defaults=Notification.DEFAULT_SOUND;
			ctime=System.currentTimeMillis();
		}
		notify.flags = Notification.FLAG_AUTO_CANCEL;
        // Which screen currently holds the app context decides the tap action: either open
        // ViewPagerIndicatorActivity, or send the "action_receive_info" broadcast. For any other
        // context nothing is posted.
        if(AppContext.getContext() instanceof BasicSherlockActivity){
        	Intent notificationIntent = new Intent(AppContext.getContext(), ViewPagerIndicatorActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            notificationIntent.putExtra("downloadSelected",1);
            AppContext.getInstance().setInfoNotification2InfoItem(true);
            PendingIntent contentIntent =PendingIntent.getActivity(AppContext.getContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notify.setLatestEventInfo(AppContext.getContext(), (XtionApplication.getInstance().getResources().getString(R.string.util_uic_title))+message,sendtime, contentIntent);
            nm.notify(R.drawable.icon_addpic_unfocused, notify);
        }else if(AppContext.getContext() instanceof ViewPagerIndicatorActivity){
        	
        	Intent notificationIntent = new Intent();
        	notificationIntent.setAction("action_receive_info");
        	PendingIntent contentIntent =PendingIntent.getBroadcast(AppContext.getContext(), 1008611, 
        			notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        	notify.setLatestEventInfo(AppContext.getContext(), (XtionApplication.getInstance().getResources().getString(R.string.util_uic_title))+message,sendtime, contentIntent);
        	nm.notify(R.drawable.icon_addpic_unfocused, notify);
        }
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void doMsgNotification(){
		try {
			NotificationManager nm = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
			// Cancels the id shared by both message-notification methods.
			nm.cancel(R.drawable.icon_addpic_unfocused);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void gotoBackground(Context context) {
		if (context != null){
			try {
				Notification notification = new Notification(R.drawable.icon, context.getString(R.string.app_name), System.currentTimeMillis());
		        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_app_running);
		        
		        notification.contentView = contentView;
		        
		        // Makes the notification ongoing, so the user cannot swipe it away.
		        notification.flags |= Notification.FLAG_ONGOING_EVENT;

		        String message = context.getString(R.string.app_name);
		        notification.contentView.setTextViewText(R.id.message, message);
		        notification.contentView.setTextViewText(R.id.status_info, "");
		        notification.contentView.setTextViewText(R.id.time, this.getCurrentTime());
		        
		        // NotificationJumpActivity resumes the class of whichever context AppContext holds then,
		        // or the login page once the app has quit. NEW_TASK is required because the launch
		        // comes from outside an activity task.
		        Intent intent = new Intent(context, NotificationJumpActivity.class);
		        intent.setAction(Intent.ACTION_MAIN);
		        intent.addCategory(Intent.CATEGORY_LAUNCHER);
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		        
		        PendingIntent contentIntent = PendingIntent.getActivity(context, 0 , intent, 0);
		        
		        notification.contentIntent = contentIntent;
		        
		        // Without an attached service the notification is built but never shown.
		        if(service!=null){
		        	service.startForeground(R.drawable.icon,notification);
		        }
			}
			catch (Exception e) {
				e.printStackTrace();
			}
	       
		}
	}
	
	private CharSequence getCurrentTime(){
		String timeString = null;
        // Uses ConditionUtil's clock rather than System.currentTimeMillis.
        long itemTime = ConditionUtil.getTimeMillis();
        Date itemDate = new Date(itemTime);
        boolean itemToday = DateUtils.isToday(itemTime);
        // Shows the time of day for today and the date otherwise, both in the device's locale
        // format.
        if (itemToday) {
            timeString =DateFormat.getTimeFormat(AppContext.getContext()).format(itemDate);
        } else {
            timeString =  DateFormat.getDateFormat(AppContext.getContext()).format(itemDate);
        }
        return timeString;
	}
}
