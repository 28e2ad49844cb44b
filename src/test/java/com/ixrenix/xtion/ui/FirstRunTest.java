package com.ixrenix.xtion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import java.io.File;
import java.nio.file.Files;

import ixrenix.software.easyinfo.consts.LogicConsts;
import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.dc.model.User;
import ixrenix.software.easyinfo.dc.model.UserDALEx;

/**
 * 首次运行：没有网络时检测网络并等待，清除上次安装留下的本地数据（保留账号表），
 * 然后提示联网失败，“是”进入服务器与代理设置。
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void withoutNetworkWipesLocalDataAndOffersTheSettings() throws Exception {
		// 上次安装留下的数据表、存储卡上的文件与账号
		Context app = RuntimeEnvironment.getApplication();
		EtionDB.get().creatTable("CREATE TABLE old_tb (a TEXT)", "old_tb");
		File oldFile = new File(LogicConsts.PATH, "10001Images/old.jpg");
		oldFile.getParentFile().mkdirs();
		Files.write(oldFile.toPath(), new byte[] { 1 });
		User user = new User();
		user.seteAccount(10001);
		user.setAccount("10001");
		new UserDALEx(10001, app).save(user);

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getActiveNetworkInfo();
		shadowOf(cm).clearAllNetworks();
		shadowOf(cm).setActiveNetworkInfo(null);

		Host.launch();
		Host.dialog(app.getString(R.string.ui_la_check_network));
		Host.until("the check to wait for the network", () -> waitingForTheNetwork());
		// 网络恢复（系统广播连接变化）：检测仍报告失败，因为开始时没有网络
		shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.press(Host.dialog(app.getString(R.string.ui_la_set_access_point)), DialogInterface.BUTTON_POSITIVE);

		assertFalse(EtionDB.get().isTableExits("old_tb"));
		assertFalse(oldFile.exists());
		assertNotNull(new UserDALEx(10001, app).getUser());

		Activity settings = Host.follow(NewNetCheckActivity.class);
		assertTrue(settings.findViewById(R.id.showip).isShown());
		assertEquals("127.0.0.1", ((TextView) settings.findViewById(R.id.showip)).getText().toString());
	}

	/** 网络检测的后台线程停在等待网络的循环中（CheckNet.doInBackground 里的 sleep） */
	private static boolean waitingForTheNetwork() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			if (stack.length > 0 && stack[0].getMethodName().startsWith("sleep")) {
				for (StackTraceElement frame : stack) {
					if (frame.getClassName().equals(LoginActivity.class.getName() + "$CheckNet")
							&& frame.getMethodName().equals("doInBackground")) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
