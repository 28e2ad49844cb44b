package com.ixrenix.xtion.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.dalex.BackUpLocationDataDALEx;
import com.ixrenix.xtion.ui.EtionService;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.model.Entity;
import server.StandInServer;

/**
 * 远程定位指令（消息类型 20）：定位并上报；服务器连不上时位置存入备份表，下次上报时一起发出；指令为“GPS”时只用设备的 GPS 定位。
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteLocateTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void locateCommandUploadsTheFixAndLaterAFixThatFailedToUpload() throws Exception {
		Host.signIn(Host.launch(), "10001", "123456");
		Host.follow(ViewPagerIndicatorActivity.class);
		EtionService service = Robolectric.setupService(EtionService.class);
		Entity.MessageInstanceObj command = new Entity().new MessageInstanceObj();
		command.messagetype = 20;
		command.content = "定位";

		int port = Consts.ENTERPRICE_PORT;
		try (ServerSocket closed = new ServerSocket(0)) {
			Consts.ENTERPRICE_PORT = closed.getLocalPort();
		}
		int before = StandInServer.rows("gis", "usernumber", "10001").size();
		Host.gpsFix(23.1291, 113.2644, 6);
		EnterpriseCommandsManager.locateChange(command, service);
		Host.until("the fix to be backed up", () -> backups() == 1);

		Consts.ENTERPRICE_PORT = port;
		Host.gpsFix(23.1330, 113.3270, 7);
		EnterpriseCommandsManager.locateChange(command, service);
		Host.until("both fixes at the server", () -> StandInServer.rows("gis", "usernumber", "10001").size() == before + 2);
		List<Map<String, String>> rows = StandInServer.rows("gis", "usernumber", "10001").subList(before, before + 2);
		// 百度坐标（微度）由设备的 GPS 坐标换算而来，先备份的先到
		assertEquals(23.1291 + 0.0030, Integer.parseInt(rows.get(0).get("latitude")) / 1E6, 0.002);
		assertEquals(113.3270 + 0.0117, Integer.parseInt(rows.get(1).get("longitude")) / 1E6, 0.002);
		Host.until("the backup to be emptied", () -> backups() == 0);
		assertTrue(StandInServer.rows("gis", "usernumber", "10002").isEmpty());
	}

	@Test
	public void gpsModeLocatesByTheDevicesGps() throws Exception {
		Host.signIn(Host.launch(), "10001", "123456");
		Host.follow(ViewPagerIndicatorActivity.class);
		Entity.MessageInstanceObj command = new Entity().new MessageInstanceObj();
		command.messagetype = 20;
		command.content = "GPS";
		int before = StandInServer.rows("gis", "usernumber", "10001").size();
		EnterpriseCommandsManager.locateChange(command, Robolectric.setupService(EtionService.class));
		// 仅 GPS 方式等设备的下一个定位结果。它紧随定位的开始送到：Robolectric 的 SystemClock.sleep 不等就返回，
		// 定位的 60 秒看门狗一开始就送来停止，在它之前送到的定位结果才被收下
		new Handler(Looper.getMainLooper()).post(() -> Host.gpsFix(23.1291, 113.2644, 6));
		Host.idle();
		Host.until("the GPS fix at the server", () -> StandInServer.rows("gis", "usernumber", "10001").size() == before + 1);
		Map<String, String> fix = StandInServer.rows("gis", "usernumber", "10001").get(before);
		assertEquals(23.1291 + 0.0030, Integer.parseInt(fix.get("latitude")) / 1E6, 0.002);
	}

	/** 备份表的行数；程序读备份表后会关闭共用的数据库连接，碰上时为 -1 */
	private static int backups() {
		Cursor cursor = EtionDB.get().find("select * from " + new BackUpLocationDataDALEx().TB_NAME, null);
		try {
			return cursor.getCount();
		} catch (IllegalStateException e) {
			return -1;
		} finally {
			cursor.close();
		}
	}
}
