package com.ixrenix.xtion.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.util.MobileLogUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;

import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.model.Entity;
import server.StandInServer;

/**
 * 手机日志与崩溃日志：连不上服务器时记下“网络连接”日志与崩溃报告，两者都能读回（反馈用）；
 * 服务器恢复后本地日志提交给日志服务器，本地的记录随之清空。
 */
@RunWith(RobolectricTestRunner.class)
public class LogsTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void logsOfAFailedConnectionAreReadBackAndSubmitted() throws Exception {
		// 新装的程序第一次启动时清空本地文件：等它做完，再在连不上服务器时启动
		Host.launch();
		Host.settle();
		StandInServer.stop();
		Activity login = Host.launch();
		Host.dialog(login.getString(R.string.ui_la_network_connection_failure));

		Host.until("the connection's log", () -> FileManager.readMobileLogRecord(0) != null);
		Entity.LogMessage[] logs = FileManager.readMobileLogRecord(0);
		assertEquals("网络连接", logs[0]._topic_);
		assertTrue(logs[0]._content_.contains("SocketChannel -> connect"));
		String[] crashes = new File(Environment.getExternalStorageDirectory(), "com.ixrenix.xtion/crash").list();
		String name = crashes[0].replace(".log", "");
		byte[] crash = FileManager.getFeedBackFileData("com.ixrenix.xtion/crash", name);
		assertTrue(new String(crash, StandardCharsets.UTF_8).contains("ip:port 127.0.0.1:" + Consts.SERVER_PORT));

		StandInServer.start(Consts.LOG_SERVER_PORT);
		MobileLogUtil.submitLocalMobileLog(logs);
		assertEquals(logs.length, StandInServer.rows("logs", "topic", "网络连接").size());
		assertNull(FileManager.readMobileLogRecord(0));
	}
}
