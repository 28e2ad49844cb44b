package com.ixrenix.control;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单导航经过的界面：每个界面连同它的导航地址入栈，回到某一地址时关闭其上的界面。
 */
public class NavigationActivityManager {
	private static NavigationActivityManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();
	private final List<String> addresses = new ArrayList<String>();

	private NavigationActivityManager() {
	}

	public static synchronized NavigationActivityManager getScreenManager() {
		if (instance == null) {
			instance = new NavigationActivityManager();
		}
		return instance;
	}

	/**
	 * 界面入栈
	 */
	public synchronized void pushActivity(Activity activity, String address) {
		if (activity == null) {
			return;
		}
		activities.add(activity);
		addresses.add(address);
	}

	/**
	 * 栈顶界面出栈并关闭
	 */
	public synchronized void removeActivity() {
		int last = activities.size() - 1;
		if (last < 0) {
			return;
		}
		Activity activity = activities.remove(last);
		addresses.remove(last);
		finish(activity);
	}

	/**
	 * 回到 address：关闭其上的所有界面（该地址的界面保留）；address 为 null 或不在栈中时关闭全部
	 */
	public synchronized void exitApp(String address) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (address != null && address.equals(addresses.get(i))) {
				break;
			}
			Activity activity = activities.remove(i);
			addresses.remove(i);
			finish(activity);
		}
	}

	private static void finish(Activity activity) {
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}
}
