package com.ixrenix.xtion;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.net.Socket;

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
		Activity activity = Host.launch();
		Host.settle();

		System.out.println("== " + activity.getClass().getName());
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
