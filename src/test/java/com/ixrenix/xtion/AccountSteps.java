package com.ixrenix.xtion;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.ui.LoginActivity;
import com.ixrenix.xtion.util.UICore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ixrenix.software.easyinfo.logic.AppContext;
import server.StandInServer;

/**
 * 测试用：像用户一样从登录页起操作各界面。start() 做宿主的部分（服务器替身、存储卡、后台数据开关）
 * 并记下 Consts 的各项设置；finish() 退出登录状态、还原设置。静态量在各测试间保留而数据目录每次是新的，
 * 所以两头都把 AppContext 换成新的实例，如同重新启动了进程。
 */
public final class AccountSteps {

	/** 等待后台工作的上限（毫秒） */
	private static final long TIMEOUT = 15000;

	private static final Map<Field, Object> saved = new HashMap<Field, Object>();

	private AccountSteps() {
	}

	public static void start() throws Exception {
		newProcess();
		StandIn.start();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setBackgroundDataSetting(true);
		saved.clear();
		for (Field field : Consts.class.getFields()) {
			if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
				saved.put(field, field.get(null));
			}
		}
	}

	public static void finish() throws Exception {
		if (AppContext.getInstance().isOnLine()) {
			UICore.getInstance().quitapp();
		}
		newProcess();
		for (Map.Entry<Field, Object> entry : saved.entrySet()) {
			entry.getKey().set(null, entry.getValue());
		}
	}

	/** 下次 AppContext.getInstance() 建立新的实例 */
	private static void newProcess() throws Exception {
		Field instance = AppContext.class.getDeclaredField("appContext");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** 按清单启动登录页 */
	public static Activity launch() throws Exception {
		Intent launch = StartApp.launchIntent(RuntimeEnvironment.getApplication());
		Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		idle();
		return login;
	}

	/** 运行主线程上已到期的消息 */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 让主线程与后台线程运行，直到条件成立；超时则失败 */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/** from 启动的下一个界面（等它启动后按其 Intent 建立） */
	public static Activity next(final Activity from) throws Exception {
		waitFor("an activity started by " + from.getClass().getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	public static void type(Activity activity, int id, String text) {
		EditText edit = (EditText) activity.findViewById(id);
		edit.requestFocus();
		edit.setText(text);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** 等待弹出一个新的提示框（不同于 before，不是进度框） */
	public static AlertDialog dialogAfter(final AlertDialog before) throws Exception {
		waitFor("a dialog", new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
				return latest != null && latest != before && !(latest instanceof ProgressDialog) && latest.isShowing();
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	public static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	public static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	/** 点“获取验证码”按钮，等服务器替身发出短信，返回其中的 6 位验证码 */
	public static String requestCode(Activity activity, int button, final String mobile) throws Exception {
		final String before = StandInServer.lastSms(mobile);
		click(activity, button);
		waitFor("an SMS to " + mobile, new Callable<Boolean>() {
			public Boolean call() {
				String sms = StandInServer.lastSms(mobile);
				return sms != null && !sms.equals(before);
			}
		});
		String sms = StandInServer.lastSms(mobile);
		Matcher matcher = Pattern.compile("\\d{6}").matcher(sms);
		assertTrue(sms, matcher.find());
		return matcher.group();
	}

	/** 在登录页输入账号与密码并登录，返回登录进度页（成功时它启动主界面，失败时弹出提示框） */
	public static Activity signIn(Activity login, String account, String password) throws Exception {
		type(login, R.id.login_edit_account, account);
		type(login, R.id.login_edit_pwd, password);
		click(login, R.id.login_btn);
		return next(login);
	}
}
