package com.ixrenix.xtion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ixrenix.control.Handle;
import com.ixrenix.control.OffLineDataManager;
import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.dalex.EnterpriseDataDALEx;
import com.ixrenix.xtion.dalex.SystemSettingDALEx;
import com.ixrenix.xtion.data.EnterpriseDataAdapter;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.util.UICore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;

import ixrenix.software.easyinfo.consts.LogicConsts;
import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.easyinfo.logic.SendQueue;

/**
 * 设置页的高级设置：红点跟随新的企业离线数据、完成的下载与发送失败，看过各自的页面后消失；清除本地图片；
 * IM 保持在线的开关保存后再打开仍是所选，注销后后台服务继续运行。
 */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingsTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void offlineDataPicturesAndKeepAlive() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ViewPagerIndicatorActivity main = Host.signInToMain("10001", "123456");
		// 宿主按登录进度页的请求启动后台服务
		ServiceController<EtionService> service = Robolectric.buildService(EtionService.class,
				shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		assertSame(service.get(), UICore.getService());
		try {
			// 登录后企业离线数据到达、下载完成：红点；看过下载页仍为新的离线数据亮着，看过企业离线数据后消失
			Host.until("the offline data downloaded", () -> OffLineDataManager.readAllData(new EnterpriseDataDALEx()).size() == 2
					&& OffLineDataManager.getDownloadListStatus());
			assertEquals("1", new SystemSettingDALEx(app).getDownTask(""));
			resume(main);
			assertEquals(View.VISIBLE, main.findViewById(R.id.advanced_setup_red_point).getVisibility());

			Host.click(main, R.id.advanced_setup);
			SystemSettingActivity settings = Host.follow(SystemSettingActivity.class);
			Host.click(settings, R.id.setting_download);
			Host.follow(DownloadTabActivty.class);
			resume(main);
			assertEquals(View.VISIBLE, main.findViewById(R.id.advanced_setup_red_point).getVisibility());
			Host.click(settings, R.id.setting_enterprise_data);
			AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(((ListView) shadowOf(list).getView()).getAdapter() instanceof EnterpriseDataAdapter);
			Host.press(list, DialogInterface.BUTTON_NEGATIVE);
			resume(main);
			assertEquals(View.GONE, main.findViewById(R.id.advanced_setup_red_point).getVisibility());

			// 服务器停止时队列中的表单发送失败：红点
			ServerSocket closed = new ServerSocket(0);
			closed.close();
			Consts.ENTERPRICE_PORT = closed.getLocalPort();
			SendQueueManagerTest.queueForm("王五");
			Host.until("the send to fail", () -> !Handle.send.isEmpty() && Handle.send.get(0).sendstate == SendQueue.FAIL);
			resume(main);
			assertEquals(View.VISIBLE, main.findViewById(R.id.advanced_setup_red_point).getVisibility());

			assertTrue(FileManager.saveImage(10001, "visit-photo", new byte[] { 1, 2, 3 }));
			File pictures = new File(LogicConsts.PATH + "10001Images");
			assertTrue(pictures.exists());
			Host.click(settings, R.id.setting_clear_picture);
			Host.press(Host.dialog(settings.getString(R.string.ui_ssa_clear_picture_ask)), DialogInterface.BUTTON_POSITIVE);
			Host.until("pictures cleared", () -> !pictures.exists());
			Host.until("a toast", () -> settings.getString(R.string.ui_ssa_picture_cleared).equals(ShadowToast.getTextOfLatestToast()));

			Host.click(settings, R.id.setting_im_keep);
			settings.finish();
			Host.click(main, R.id.advanced_setup);
			assertTrue(((CheckBox) Host.follow(SystemSettingActivity.class).findViewById(R.id.setting_im_keep)).isChecked());

			Host.click(main, R.id.tv_exit);
			Host.press(Host.dialog(main.getString(R.string.base_sf_ensure_exit_system)), DialogInterface.BUTTON_POSITIVE);
			Host.follow(LoginActivity.class);
			assertNull(shadowOf(app).getNextStoppedService());
			assertTrue(EtionService.isLogin);
		} finally {
			service.get().asmackIM.isUpdateSessionRun = false;
			service.destroy();
		}
		assertFalse(EtionService.isLogin);
	}

	/** 回到主界面（从另一界面返回时它暂停后继续） */
	private static void resume(ViewPagerIndicatorActivity main) {
		Instrumentation instrumentation = ActivityThread.currentActivityThread().getInstrumentation();
		instrumentation.callActivityOnPause(main);
		instrumentation.callActivityOnResume(main);
		Host.idle();
	}
}
