package com.ixrenix.xtion.media;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.ui.LoginActivity;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.model.Entity;
import server.StandInServer;

/**
 * 手机日志：连不上服务器时记下“网络连接”日志，能读回；服务器恢复后再登录时，本地日志提交给日志服务器，本地的记录随之清空。
 */
@RunWith(RobolectricTestRunner.class)
public class LogsTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void logsOfAFailedConnectionAreSubmittedAtTheNextSignIn() throws Exception {
		// 登录过一次的设备（不再做首次运行的清理），退出登录
		Activity main = Host.signInToMain("10001", "123456");
		Host.click(main, R.id.tv_exit);
		Host.press(Host.dialog(main.getString(R.string.base_sf_ensure_exit_system)), DialogInterface.BUTTON_POSITIVE);
		Host.follow(LoginActivity.class);

		// 服务器停着时重新启动程序
		StandInServer.stop();
		Host.newProcess();
		Activity login = Host.launch();
		Host.press(Host.dialog(login.getString(R.string.ui_la_network_connection_failure)), DialogInterface.BUTTON_POSITIVE);
		Host.until("the connection's log", () -> connectionLog() != null);
		Entity.LogMessage log = connectionLog();

		StandInServer.start(Consts.SERVER_PORT);
		Host.signIn(login, "10001", "123456");
		Host.follow(ViewPagerIndicatorActivity.class);
		Host.until("the logs on the log server", () -> connectionLog() == null);
		List<Map<String, String>> received = StandInServer.rows("logs", "topic", "网络连接");
		assertEquals(log._content_, received.get(0).get("content"));
	}

	/** 本机记下的第一条“网络连接”日志，没有时为 null */
	private static Entity.LogMessage connectionLog() {
		Entity.LogMessage[] logs = FileManager.readMobileLogRecord(0);
		for (int i = 0; logs != null && i < logs.length; i++) {
			if ("网络连接".equals(logs[i]._topic_)) {
				return logs[i];
			}
		}
		return null;
	}
}
