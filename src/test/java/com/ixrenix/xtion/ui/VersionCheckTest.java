package com.ixrenix.xtion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.StandInServer;

/**
 * 检查版本：启动时服务器上有更新的版本则提示更新，“确定”下载新版本并交给安装程序；
 * 较旧的程序之后有强制更新的版本（服务器替身的数据中 99 须强制更新）时，“取消”即退出程序；
 * 连不上服务器时提示网络连接失败，留在登录页。
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

	/** 每个测试前后：Host.start() 与 Host.finish()，后者还原 Consts（其中有这里改的 BUILDNO） */
	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void newerBuildIsOfferedAndEnforcedOneCannotBeSkipped() throws Exception {
		// 98 之后的 99 须强制更新：不更新就退出
		Consts.BUILDNO = 98;
		final Activity old = Host.launch();
		Host.press(Host.dialog("检测到最新版本，请更新程序，否则无法登录系统！"), DialogInterface.BUTTON_NEGATIVE);
		Host.until("the app to exit", () -> old.isFinishing());

		// 99 之后的 100 可选更新：“确定”下载并安装
		Consts.BUILDNO = 99;
		Host.launch();
		Host.networkChecked();
		Host.press(Host.dialog("检测到有更新程序，是否现在更新"), DialogInterface.BUTTON_POSITIVE);
		Host.follow(DownloadTabActivty.class);
		final Intent[] install = new Intent[1];
		Host.until("the installer to start", () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		assertEquals("xtion-6.0.0-100.apk", apk.getName());
		assertEquals("xtion 6.0.0 build 100（服务器替身提供的更新包占位内容）",
				new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void withoutTheServerTheCheckReportsTheNetworkFailure() throws Exception {
		StandInServer.stop();
		Activity login = Host.launch();
		Host.dialog(login.getString(R.string.ui_la_network_connection_failure));
		assertFalse(login.isFinishing());
	}
}
