package com.ixrenix.xtion.ui;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.asmackim.AsmackIM;

import ixrenix.software.easyinfo.logic.AppContext;

/**
 * 登录后运行的后台服务：登记到 UICore、注册网络变化监听（NetworkInfoReceiver）、以前台通知显示程序正在运行，
 * 在线时启动 IM（AsmackIM）。由 UICore.closeService 停止。
 */
public class EtionService extends Service {

	/** IM 是否已随本次登录启动 */
	public static boolean isLogin = false;

	public AsmackIM asmackIM;
	/** 服务自己的 Handler（主线程） */
	public Handler handler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
		UICore.setService(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 注销后（UICore 已重建）再次登录时重新登记
		UICore.setService(this);
		UICore.getInstance().initNetwork();
		UICore.notifyService();
		if (!isLogin) {
			isLogin = true;
			asmackIM = new AsmackIM(this, AppContext.getInstance().isOnLine());
			asmackIM.start();
		}
		return START_NOT_STICKY;
	}

	/** 以前台通知显示程序正在运行 */
	public void notifyService() {
		UICore.getInstance().gotoBackground(this);
	}

	@Override
	public void onDestroy() {
		isLogin = false;
		if (UICore.getService() == this) {
			UICore.setService(null);
		}
		super.onDestroy();
	}
}
