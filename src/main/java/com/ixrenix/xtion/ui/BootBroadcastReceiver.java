/*
 * Keeps a saved estimate of server time running across power cycles and logs changes to the device
 * clock. On shutdown or quick-boot power-off it writes the wall-clock moment and the current
 * server time into the REALTIME preferences. On boot it adds the time the device was off to that
 * saved server time, so the estimate is correct only after a shutdown has been recorded. A boot
 * can also open LoginActivity when the "etp" flag is set. Time and timezone changes are only
 * logged.
 */
package com.ixrenix.xtion.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.MyLog;
import com.ixrenix.xtion.util.Util;

import java.util.Date;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.FileManager;

/**
 * 接受开机的启动
 */
public class BootBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Set at the start of each onReceive so that getCurrentTime can format using the receiver's
	 * context; it holds only the most recent context.
	 */
	private Context context;
	public static boolean MY_SET_AUTOTIME = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		String action = intent.getAction();
		// The standard boot action and the quick-boot power-on action run the same restore path.
		if (action.equals(Intent.ACTION_BOOT_COMPLETED)||action.equals("android.intent.action.QUICKBOOT_POWERON")) {
			
			// Only this package name runs the time bookkeeping, but the etp launch below runs for
			// any package.
			if(context.getPackageName().equalsIgnoreCase("com.ixrenix.xtion")){
				SharedPreferences sp = context.getSharedPreferences(Consts.REALTIME, Context.MODE_PRIVATE);
				//开关机时间差值
				long different = 0 ;
				// A zero SHUTDOWNTIME means no shutdown has been saved yet, so the saved server
				// time is left unchanged.
				if(0 == sp.getLong(Consts.SHUTDOWNTIME, 0)){//第一次开机  =0不累计服务器时间
					different = 0;
				}else{
					// The gap is measured with the device wall clock. For example, a shutdown
					// saved at 10:00:00 and a boot at 10:05:00 give 300000 ms, so a saved server
					// time T becomes T + 300000.
					different = System.currentTimeMillis() - sp.getLong(Consts.SHUTDOWNTIME, 0);
				}
				long servertime = sp.getLong(Consts.SERVERTIME, 0);
				// SYSTEMCLOCKTIME receives the elapsedRealtime taken just after boot, in the same
				// write as the adjusted SERVERTIME. The test_ string is only a readable record of
				// these values.
				sp.edit().
				putString("test_shutdown_time_millis", Util.getTime(new Date(sp.getLong(Consts.SERVERTIME, 0)))+" 开关机时间差："+Util.getTimeDiffer(different) + " elapsedReal:"+SystemClock.elapsedRealtime()+" prev elapsedReal:"+sp.getLong(Consts.SYSTEMCLOCKTIME, 0)).
				putLong(Consts.SERVERTIME, servertime + different).//加上开关机的时间差
				putLong(Consts.SYSTEMCLOCKTIME, SystemClock.elapsedRealtime()).
				apply();
				MyLog.debug(this.getClass(), "......BootBroadcastReceiver start...");
				// These human-readable test_ keys are diagnostic copies and are not read back
				// here.
				sp.edit().putString("test_boot_phone_time",Util.getTime(new Date(System.currentTimeMillis()))).
				putString("test_boot_server_time", Util.getTime(new Date(ConditionUtil.getTimeMillis()))).
				apply();
			}
			
			
			// The flag lives in a separate "etp" preferences file, and its default of false means
			// no activity is started.
			SharedPreferences sp = context.getSharedPreferences("etp", Context.MODE_APPEND);
			if (sp.getBoolean("etp", false)) {// 说明是etp
				try {

					Intent bootintent = new Intent(Intent.ACTION_RUN);
					bootintent.setClass(context, LoginActivity.class);
					// NEW_TASK is required because the activity is started from a receiver
					// context, not from an Activity. Failures are only printed, so the rest of
					// onReceive still runs.
					bootintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(bootintent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
			// connectivity changes are ignored
		}else if (1==Consts.ZOOMLION && AppContext.getContext()==null && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			try {
				NotificationManager tNotifyMgr = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

				Notification tNotification = new Notification(R.drawable.icon, Util.R("app_name"), System.currentTimeMillis());

				// 指定通知中的视图
				RemoteViews views = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.notification_app_running);
				tNotification.contentView = views;
				tNotification.flags = tNotification.flags | Notification.FLAG_ONGOING_EVENT;// 让它长期放在状态栏
				String name = context.getApplicationContext().getString(R.string.app_name);
				// 设置视图中要显示的数据
				tNotification.contentView.setTextViewText(R.id.message, name);
				tNotification.contentView.setTextViewText(R.id.status_info,"");
				tNotification.contentView.setTextViewText(R.id.time, getCurrentTime());
				Intent intent2 = null;
				if (null!=AppContext.getContext()) {
					intent2 = new Intent(context, AppContext.getContext().getClass());					 
				}else {
					intent2 = new Intent(context.getApplicationContext(), context.getApplicationContext().getClass());
				}
				
				intent2.setAction(Intent.ACTION_MAIN);
				intent2.addCategory(Intent.CATEGORY_LAUNCHER);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent2.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

				PendingIntent contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent2, 0);
				tNotification.contentIntent = contentIntent;
				tNotifyMgr.notify(R.drawable.icon, tNotification);			
				
				try {
					Thread.sleep(1500);
				} catch (Exception e2) {
					e2.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (Intent.ACTION_TIME_CHANGED.equals(action))// 手动修改系统时间
		{
			// The log line records the server-based time from ConditionUtil, not the new device
			// time, along with the Consts.CLOCK setting.
			FileManager.addLog ( "BootBroadcastReceiver ACTION_TIME_CHANGED【手机时间】:"+Util.getTime(new Date(ConditionUtil.getTimeMillis()))+" 时间类型："+Consts.CLOCK);
		}else if(Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
			FileManager.addLog ( "BootBroadcastReceiver ACTION_TIMEZONE_CHANGED【手机时间】:"+Util.getTime(new Date(ConditionUtil.getTimeMillis()))+" 时间类型："+Consts.CLOCK);
		}else if("android.intent.action.QUICKBOOT_POWEROFF".equals(action)) {
			// Finishes the activity held by AppContext when it is one of these two base types,
			// before the process is killed below.
			if (AppContext.getContext() instanceof ViewPagerIndicatorActivity) {
				System.out.println("ViewPagerIndicatorActivity finish!!!");
				((ViewPagerIndicatorActivity)AppContext.getContext()).finish();
			}else if(AppContext.getContext() instanceof BasicSherlockActivity) {
				((BasicSherlockActivity)AppContext.getContext()).finish();
			}
			
			SharedPreferences sp = context.getSharedPreferences(Consts.REALTIME, Context.MODE_PRIVATE);
			// commit writes synchronously, so both values reach storage before killProcess ends
			// the process. The next boot reads them to compute the off-time gap.
			sp.edit().putLong(Consts.SHUTDOWNTIME, System.currentTimeMillis()).commit();
			sp.edit().putLong(Consts.SERVERTIME, ConditionUtil.getTimeMillis()).commit();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}else if(Intent.ACTION_SHUTDOWN.equals(action)){
			SharedPreferences sp = context.getSharedPreferences(Consts.REALTIME, Context.MODE_PRIVATE);
			// Saves the same two values as the quick-boot power-off path, so the next boot can add
			// the time spent switched off. Each is committed synchronously.
			sp.edit().putLong(Consts.SHUTDOWNTIME, System.currentTimeMillis()).commit();
			sp.edit().putLong(Consts.SERVERTIME, ConditionUtil.getTimeMillis()).commit();				
			sp.edit().putString("test_shutdown_time",Util.getTime(new Date(System.currentTimeMillis()))).commit();
			sp.edit().putString("test_shutdown_server_time", Util.getTime(new Date(ConditionUtil.getTimeMillis()))).commit();
			FileManager.addLog("BootBroadcastReceiver 关机【手机时间】:"+Util.getTime(new Date(System.currentTimeMillis())));
			FileManager.addLog("BootBroadcastReceiver 关机【服务器时间】:"+Util.getTime(new Date(ConditionUtil.getTimeMillis())));
		}
	}
	
    /**
     * When DateUtils counts the current moment as today, it is formatted with the device's time
     * format; otherwise the device's date format is used. Either way the formatting relies on the
     * context field set in onReceive.
     */
    private CharSequence getCurrentTime() {
    	long time = System.currentTimeMillis();
        java.util.Date date = new java.util.Date(time);
        CharSequence str;
         
        if(DateUtils.isToday(time)){
        	str = DateFormat.getTimeFormat(context).format(date);
        }else{
        	str = DateFormat.getDateFormat(context).format(date);
        }

        return str;
    }

}
