package com.ixrenix.xtion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

import server.StandInServer;

/**
 * 启动程序（宿主 Robolectric 的部分）：没有服务器在 127.0.0.1:10352 监听时在本进程启动服务器替身，
 * 按清单启动 MAIN/LAUNCHER 界面，打印屏幕上可见的文字。
 * 运行：mvn -B -q test -Dtest=StartApp -DfailIfNoTests=false -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		if (!listening("127.0.0.1", StandInServer.DEFAULT_PORT)) {
			StandInServer.start(StandInServer.DEFAULT_PORT);
		}
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = launchIntent(context);
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		settle();

		System.out.println("== " + launcher.getName());
		printText(activity.getWindow().getDecorView(), "");
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.getWindow() != null) {
				System.out.println("== dialog");
				printText(dialog.getWindow().getDecorView(), "");
			}
		}
	}

	private static boolean listening(String host, int port) {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), 500);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				socket.close();
			} catch (Exception ignored) {
			}
		}
	}

	/** 清单中的启动界面：getLaunchIntentForPackage，没有时查 MAIN/LAUNCHER */
	static Intent launchIntent(Context context) {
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

	/** 让主线程的消息与后台任务（首次运行的网络检测等）走完 */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 可见视图中 TextView 的文字与提示 */
	static void printText(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String line = text.getText() == null ? "" : text.getText().toString();
			if (line.length() == 0 && text.getHint() != null) {
				line = "[" + text.getHint() + "]";
			}
			if (line.length() > 0) {
				System.out.println(indent + line);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printText(group.getChildAt(i), indent);
			}
		}
	}
}
