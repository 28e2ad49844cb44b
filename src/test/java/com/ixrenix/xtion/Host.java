package com.ixrenix.xtion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.dalex.DownloadDALEx;
import com.ixrenix.xtion.dalex.ProxyListDALEx;
import com.ixrenix.xtion.dalex.TimeDALEx;
import com.ixrenix.xtion.ui.LoginProcessActivity;
import com.ixrenix.xtion.ui.NetstateReceiver;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.ui.base.RichTextFragment;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.util.UICore;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ixrenix.software.easyinfo.consts.LogicConsts;
import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;
import server.StandInServer;

/**
 * 测试用：宿主与用户的操作。start() 做宿主的部分（服务器替身、存储卡、后台数据开关），如同新安装的程序
 * 开始新的进程，并记下 Consts 的各项设置；finish() 退出登录状态、还原设置。其余为用户的操作：按清单启动、
 * 输入与点击、等后台工作经主线程送回结果、跟随启动的界面、找显示中的提示框并按其按钮。
 * 静态量在各测试间保留而数据目录每次是新的，所以两头都开始新的进程。
 */
public final class Host {

	/** 等待的上限，毫秒 */
	private static final long TIMEOUT = 15000;

	/** start() 时 Consts 的各项设置，finish() 还原 */
	private static final Map<Field, Object> saved = new HashMap<Field, Object>();

	/** 设置里各协议端口当前指向的端口（服务器替身的端口） */
	private static int standInPort = StandInServer.DEFAULT_PORT;

	private Host() {
	}

	/** 在每个测试前后做 start() 与 finish() 的规则：{@code @Rule public final TestRule host = Host.rule();} */
	public static TestRule rule() {
		return new ExternalResource() {
			@Override
			protected void before() throws Exception {
				start();
			}

			@Override
			protected void after() {
				try {
					finish();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		};
	}

	/** 每个测试之前：服务器替身与存储卡、新安装的程序与新的进程、后台数据开关，并记下 Consts 的设置 */
	public static void start() throws Exception {
		startStandIn();
		// 关闭上一个测试的数据库连接（程序随后打开本测试的空数据库）
		EtionDB.get().closeConnection();
		newProcess();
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

	/**
	 * 每个测试之后：等网络检测做完，退出登录状态，关掉各界面的窗口（进程结束时它们随之消失；留着时，之后到来的后台结果
	 * 还会让它们重新布局，落在下一个测试的准备中），开始新的进程，还原 Consts 的设置
	 */
	public static void finish() throws Exception {
		networkChecked();
		if (AppContext.getInstance().isOnLine()) {
			UICore.getInstance().quitapp();
		}
		WindowManagerGlobal.getInstance().closeAll(null, null, null);
		idle();
		newProcess();
		for (Map.Entry<Field, Object> entry : saved.entrySet()) {
			entry.getKey().set(null, entry.getValue());
		}
	}

	/**
	 * 在本进程的回环端口上启动服务器替身（已在运行时沿用），把设置里指向它上一个端口（或重新载入的默认端口）的各协议端口与更新地址
	 * 改到它上面，并模拟设备已插存储卡：LogicConsts.PATH 在类载入时定下存储卡目录（之后不变），所以各测试的存储卡都是它所在的
	 * 目录，每次清空，如同新的存储卡。
	 */
	private static void startStandIn() throws Exception {
		int port = StandInServer.start(0);
		for (Field field : Consts.class.getFields()) {
			if (field.getType() == int.class && field.getName().endsWith("_PORT")
					&& (field.getInt(null) == standInPort || field.getInt(null) == StandInServer.DEFAULT_PORT)) {
				field.setInt(null, port);
			}
		}
		Consts.UPDATE_URL = Consts.UPDATE_URL.replace(":" + standInPort + "/", ":" + port + "/")
				.replace(":" + StandInServer.DEFAULT_PORT + "/", ":" + port + "/");
		standInPort = port;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File card = new File(LogicConsts.PATH).getParentFile();
		delete(card);
		card.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(card.toPath());
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			delete(files[i]);
		}
		file.delete();
	}

	/**
	 * 新的进程：清掉上一个测试（或上一次运行）留在内存中的状态——AppContext 与数据表单例、静态标志、
	 * 已载入的系统设置、网络连接状态；数据库、文件与设置如同设备上一样保留。
	 */
	public static void newProcess() throws Exception {
		setStatic(AppContext.class, "appContext", null);
		setStatic(TimeDALEx.class, "timeDALEx", null);
		setStatic(ProxyListDALEx.class, "dalex", null);
		setStatic(DownloadDALEx.class, "dalex", null);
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

	/** 清单中的启动界面：getLaunchIntentForPackage，没有时查 MAIN/LAUNCHER */
	public static Intent launchIntent(Context context) {
		PackageManager pm = context.getPackageManager();
		Intent launch = pm.getLaunchIntentForPackage(context.getPackageName());
		if (launch == null || launch.getComponent() == null) {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(context.getPackageName());
			List<ResolveInfo> found = pm.queryIntentActivities(main, 0);
			if (found.isEmpty()) {
				throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
			}
			launch = main.setClassName(context.getPackageName(), found.get(0).activityInfo.name);
		}
		return launch;
	}

	/** 按清单启动 MAIN/LAUNCHER 界面 */
	public static Activity launch() throws Exception {
		Intent launch = launchIntent(RuntimeEnvironment.getApplication());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		idle();
		return activity;
	}

	/** 运行主线程上已到期的消息 */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 让主线程的消息与后台任务（首次运行的网络检测等）走完：约两秒，不看条件 */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			idle();
			Thread.sleep(100);
		}
		idle();
	}

	/** 让主线程处理已送来的消息，再看条件，短暂等待后台线程，直到条件成立；超时则失败 */
	public static void until(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** 等下一个被启动的界面，检查它是 expected，并按该 Intent 建立它（宿主启动它） */
	public static <T extends Activity> T follow(Class<T> expected) throws Exception {
		final Intent[] next = new Intent[1];
		until("an activity to start",
				() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		T activity = Robolectric.buildActivity(expected, next[0]).setup().get();
		idle();
		return activity;
	}

	/** 宿主启动程序请求的下一个后台服务（如登录后的 EtionService），检查它是 expected 并返回它 */
	public static <T extends Service> T service(Class<T> expected) {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull("a service to start", next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		T service = Robolectric.buildService(expected, next).create().startCommand(0, 1).get();
		idle();
		return service;
	}

	/** 界面上显示中的视图 */
	public static View shown(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		assertTrue(activity.getResources().getResourceEntryName(id) + " is shown", view.isShown());
		return view;
	}

	/** 点显示中、文字为 text 的视图（不可点时点它可点的上级，如标签页的一个标签） */
	public static void clickText(Activity activity, String text) {
		View view = withText(activity.getWindow().getDecorView(), text);
		assertNotNull("a view showing " + text, view);
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		idle();
	}

	private static View withText(View view, String text) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** 列表中显示 text 的一行（没有时为 null） */
	public static View row(ListView list, String text) {
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (showsText(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** 视图或其下的视图显示 text */
	public static boolean showsText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (showsText(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	public static void type(Activity activity, int id, String text) {
		EditText edit = (EditText) shown(activity, id);
		edit.requestFocus();
		edit.setText(text);
	}

	public static void click(Activity activity, int id) {
		shown(activity, id).performClick();
		idle();
	}

	/** 各界面的选项菜单：如同系统，只在第一次建立（onCreateOptionsMenu），之后界面自己改动它 */
	private static final Map<Activity, Menu> menus = new WeakHashMap<Activity, Menu>();

	/** 点界面选项菜单（含子菜单）中的一项；该项须在菜单中 */
	public static void menu(Activity activity, int id) {
		Menu menu = menus.get(activity);
		if (menu == null) {
			menu = new MenuBuilder(activity);
			activity.onCreateOptionsMenu(menu);
			menus.put(activity, menu);
		}
		activity.onPrepareOptionsMenu(menu);
		MenuItem item = menu.findItem(id);
		assertNotNull("menu item " + id, item);
		activity.onOptionsItemSelected(item);
		idle();
	}

	/** 等一个显示中、内容为 message 的提示框 */
	public static AlertDialog dialog(final String message) throws Exception {
		final AlertDialog[] found = new AlertDialog[1];
		until("a dialog saying " + message, () -> (found[0] = showing(message)) != null);
		return found[0];
	}

	/** 显示中、内容为 message 的提示框（没有时为 null） */
	private static AlertDialog showing(String message) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && dialog.isShowing()
					&& message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	/** 按提示框的按钮（DialogInterface.BUTTON_*） */
	public static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	/** 点“获取验证码”按钮，等服务器替身发出短信，返回其中的 6 位验证码 */
	public static String requestCode(Activity activity, int button, final String mobile) throws Exception {
		final String before = StandInServer.lastSms(mobile);
		click(activity, button);
		until("an SMS to " + mobile, () -> {
			String sms = StandInServer.lastSms(mobile);
			return sms != null && !sms.equals(before);
		});
		String sms = StandInServer.lastSms(mobile);
		Matcher matcher = Pattern.compile("\\d{6}").matcher(sms);
		assertTrue(sms, matcher.find());
		return matcher.group();
	}

	/** 在主界面的业务目录中点名为 name 的单据，等表单页显示它，返回表单页的表单 */
	public static Rtx openForm(Activity main, final String name) throws Exception {
		final ExpandableListView list = (ExpandableListView) main.findViewById(R.id.bhf_list);
		final int[] position = { -1 };
		until("the form " + name + " in the catalogue", () -> {
			ExpandableListAdapter adapter = list.getExpandableListAdapter();
			for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
				for (int c = 0; c < adapter.getChildrenCount(g); c++) {
					if (name.equals(((Entity.WorkflowObj) adapter.getChild(g, c)).workflowname)) {
						position[0] = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
					}
				}
			}
			return position[0] >= 0;
		});
		list.performItemClick(null, position[0], 0);
		final RtxFragmentActivity form = follow(RtxFragmentActivity.class);
		// 控件在界面线程上逐个建立视图，最后一个有了视图时表单已显示
		until("the form " + name, () -> form.getCurrentFragment() instanceof RichTextFragment
				&& ((RichTextFragment) form.getCurrentFragment()).rtx != null
				&& !((RichTextFragment) form.getCurrentFragment()).rtx.getAllPrsenters().isEmpty()
				&& ((RichTextFragment) form.getCurrentFragment()).rtx.getAllPrsenters().lastElement().getView() != null);
		return ((RichTextFragment) form.getCurrentFragment()).rtx;
	}

	/** 设备的 GPS 定到一个位置（用了 satellites 颗卫星），程序有定位权限：此后读到的最近位置 */
	public static void gpsFix(double latitude, double longitude, int satellites) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAccuracy(10f);
		fix.setTime(System.currentTimeMillis());
		Bundle extras = new Bundle();
		extras.putInt("satellites", satellites);
		fix.setExtras(extras);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	/**
	 * 等登录页首次运行的网络检测做完：它在共用的后台任务队列上清空本地数据，做完才关闭进度框（不可取消，用户等它关闭才能操作）；
	 * 落在之后的操作中间时会清掉它们的数据，留过测试的结束时会清掉下一个测试的。
	 */
	public static void networkChecked() throws Exception {
		final String checking = RuntimeEnvironment.getApplication().getString(R.string.ui_la_check_network);
		until("the network check", () -> showing(checking) == null);
	}

	/** 在登录页（网络检测做完后）输入账号与密码并登录，返回登录进度页（成功时它启动主界面，失败时弹出提示框） */
	public static LoginProcessActivity signIn(Activity login, String account, String password) throws Exception {
		networkChecked();
		type(login, R.id.login_edit_account, account);
		type(login, R.id.login_edit_pwd, password);
		click(login, R.id.login_btn);
		return follow(LoginProcessActivity.class);
	}

	/** 从启动界面登录，返回登录后的主界面 */
	public static ViewPagerIndicatorActivity signInToMain(String account, String password) throws Exception {
		signIn(launch(), account, password);
		return follow(ViewPagerIndicatorActivity.class);
	}

	/** 宿主启动程序请求启动的后台服务（如登录后的 EtionService：网络变化监听与 IM）：建立各服务并交给它启动命令 */
	public static void startServices() throws Exception {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			Robolectric.buildService(type, intent).create().startCommand(0, 1);
		}
		idle();
	}

	/** 聊天服务器（tools/prosody.sh 启动的 prosody，127.0.0.1:5222）：没有在运行时启动它 */
	public static void startChatServer() throws Exception {
		Process script = new ProcessBuilder("bash", "tools/prosody.sh").inheritIO().start();
		assertEquals("tools/prosody.sh", 0, script.waitFor());
	}
}
