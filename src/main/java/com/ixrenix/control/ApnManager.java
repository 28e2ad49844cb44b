package com.ixrenix.control;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import ixrenix.software.easyinfo.logic.AppContext;

/**
 * 接入点与当前网络类型。
 */
public class ApnManager {
	/** 移动网络（接入点可用） */
	public static final int TYPE_MOBILE = 0;
	/** WIFI */
	public static final int TYPE_WIFI = 1;
	/** 没有可用网络 */
	public static final int TYPE_NONE = -1;

	private Context context;

	public ApnManager() {
		context = AppContext.getContext();
		if (context == null) {
			context = XtionApplication.getInstance();
		}
	}

	/**
	 * 当前网络类型：TYPE_MOBILE(0) 移动网络，TYPE_WIFI(1) WIFI，TYPE_NONE(-1) 没有网络
	 */
	public int getNetWorkType() {
		if (context == null) {
			return TYPE_NONE;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return TYPE_NONE;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return TYPE_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return TYPE_WIFI;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return TYPE_MOBILE;
		}
		return TYPE_NONE;
	}

	/**
	 * 一个接入点
	 */
	public static class MyApnNode {
	}
}
