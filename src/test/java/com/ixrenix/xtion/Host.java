package com.ixrenix.xtion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ixrenix.xtion.ui.NetstateReceiver;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.logic.AppContext;

/**
 * 测试用：宿主与用户的操作——新的进程、按清单启动、输入与点击、等后台工作经主线程送回结果、
 * 跟随启动的界面、找显示中的提示框。
 */
public final class Host {

	/** 等待的上限，毫秒 */
	private static final long TIMEOUT = 15000;

	private Host() {
	}

	/**
	 * 新安装的程序：关闭上一个测试的数据库连接（程序随后打开本测试的空数据库），并开始新的进程。
	 */
	public static void newInstall() throws Exception {
		EtionDB.get().closeConnection();
		newProcess();
	}

	/**
	 * 新的进程：清掉上一个测试（或上一次运行）留在内存中的状态——AppContext 单例与静态标志、
	 * 已载入的系统设置、网络连接状态；数据库、文件与设置如同设备上一样保留。
	 */
	public static void newProcess() throws Exception {
		setStatic(AppContext.class, "appContext", null);
		setStatic(BasicSherlockActivity.class, "configLoaded", false);
		AppContext.isReLogin = false;
		AppContext.systemState = false;
		AppContext.appStart = false;
		AppContext.isPackgeTimeChange = false;
		NetstateReceiver.NETCONNECTED = false;
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** 按清单启动 MAIN/LAUNCHER 界面 */
	public static Activity launch() throws Exception {
		Intent launch = StartApp.launchIntent(RuntimeEnvironment.getApplication());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, launch).setup().get();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) shown(activity, id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		shown(activity, id).performClick();
	}

	private static View shown(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		assertTrue(activity.getResources().getResourceEntryName(id) + " is shown", view.isShown());
		return view;
	}

	/** 先看条件，再让主线程处理已送来的消息，短暂等待后台线程，直到条件成立；超时则失败 */
	public static void until(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** 等下一个被启动的界面，检查它是 expected，并按该 Intent 建立它（宿主启动它） */
	public static <T extends Activity> T follow(Class<T> expected) throws Exception {
		final Intent[] next = new Intent[1];
		until("an activity to start",
				() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(expected, next[0]).setup().get();
	}

	/** 等一个显示中、内容为 message 的提示框 */
	public static AlertDialog dialog(final String message) throws Exception {
		final AlertDialog[] found = new AlertDialog[1];
		until("a dialog saying " + message, () -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog instanceof AlertDialog && dialog.isShowing()
						&& message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
					found[0] = (AlertDialog) dialog;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}
}
