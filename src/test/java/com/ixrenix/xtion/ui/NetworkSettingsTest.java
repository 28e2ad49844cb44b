package com.ixrenix.xtion.ui;

import static com.ixrenix.xtion.Host.click;
import static com.ixrenix.xtion.Host.follow;
import static com.ixrenix.xtion.Host.launch;
import static com.ixrenix.xtion.Host.press;
import static com.ixrenix.xtion.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.dalex.ProxyDALEx;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ixrenix.software.easyinfo.logic.AppContext;

/**
 * 网络设置：登录页“更多”中的“设置”按 Consts.net_check_type 打开 NetCheck（代理列表、测速、网关）
 * 或 NewNetCheckActivity（服务器列表与网关），选择写入 Consts 并保存。
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkSettingsTest {

	@Rule
	public final TestRule host = Host.rule();

	/** 登录页：更多 → 设置，打开的是 expected */
	private static <T extends Activity> T openSetup(Class<T> expected) throws Exception {
		Activity login = launch();
		click(login, R.id.login_more);
		PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		more.getContentView().findViewById(R.id.login_setup).performClick();
		return follow(expected);
	}

	@Test
	public void proxyListSpeedTestAndGateway() throws Exception {
		Consts.net_check_type = "0";
		final int standIn = Consts.SERVER_PORT;
		Activity netCheck = openSetup(NetCheck.class);

		// 代理列表来自服务器（getserverlist），第 0 行是“不使用代理”
		ListView proxies = (ListView) netCheck.findViewById(R.id.proxylv);
		until("the proxy list", () -> proxies.getAdapter() != null);
		shadowOf(proxies).populateItems();
		assertEquals(3, proxies.getAdapter().getCount());
		final View row = proxies.getChildAt(1);
		assertEquals("本机代理", ((TextView) row.findViewById(R.id.proxy_name)).getText().toString());

		// 测速：下载与上传（13971、13970）经代理转发，结果显示为进度
		row.findViewById(R.id.btn_update_proxy).performClick();
		until("the speed bar", () -> row.findViewById(R.id.speed_proxy).getVisibility() == View.VISIBLE);
		assertTrue(((ProgressBar) row.findViewById(R.id.progress_speed)).getProgress() > 0);

		// 选用代理：全部服务器地址指向它，并保存
		shadowOf(proxies).performItemClick(1);
		assertEquals(netCheck.getString(R.string.ui_nc_setting_agent_access_points), ShadowToast.getTextOfLatestToast());
		assertTrue(AppContext.getInstance().isProxy());
		ProxyDALEx.ProxyItem saved = new ProxyDALEx(netCheck).getItem();
		assertTrue(saved.isopen);
		assertEquals("127.0.0.1", saved.ip);
		assertEquals(standIn, saved.port);
		assertEquals(standIn, saved.port2);
		assertEquals(standIn, Consts.BESTENTERPRISESERVERS_PORT);

		// 修改服务器地址：改为多租户网关
		click(netCheck, R.id.changeIp_layout);
		AlertDialog change = ShadowAlertDialog.getLatestAlertDialog();
		change.findViewById(R.id.mult_layout).performClick();
		press(change, DialogInterface.BUTTON_POSITIVE);
		assertEquals("1", Consts.MULTI_SERVER);
		assertEquals(netCheck.getString(R.string.ui_nc_multi_tenantip),
				((TextView) netCheck.findViewById(R.id.type_ip)).getText().toString());
	}

	@Test
	public void serverAndGatewaySwitch() throws Exception {
		Activity setup = openSetup(NewNetCheckActivity.class);

		ListView servers = (ListView) setup.findViewById(R.id.change_ip_list);
		shadowOf(servers).populateItems();
		assertEquals("本机服务器(127.0.0.1)",
				((TextView) servers.getChildAt(0).findViewById(R.id.change_ip_name)).getText().toString());
		servers.getChildAt(0).findViewById(R.id.change_ip_check).performClick();
		click(setup, R.id.multi_server);
		click(setup, R.id.btn_confirm);

		assertTrue(setup.isFinishing());
		assertEquals("服务器已切换为：本机服务器(127.0.0.1），网关类型：多租户", ShadowToast.getTextOfLatestToast());
		assertEquals("1", Consts.MULTI_SERVER);
		assertEquals("127.0.0.1", Consts.SERVER_IP);
		// 端口取自服务器列表（eports）
		assertEquals(10352, Consts.SERVER_PORT);
	}
}
