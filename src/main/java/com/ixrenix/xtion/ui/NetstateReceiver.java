package com.ixrenix.xtion.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态（清单中注册 CONNECTIVITY_CHANGE）：NETCONNECTED 为当前是否有可用的连接，
 * 登录页首次运行的网络检测等待它。
 */
public class NetstateReceiver extends BroadcastReceiver {

	public static boolean NETCONNECTED = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
		NETCONNECTED = (info != null) && info.isConnected();
	}
}
