package com.ixrenix.xtion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ixrenix.software.easyinfo.logic.AppContext;

/**
 * 登录：从启动界面输入账号与密码——密码错误时提示并回到登录页；账号号码、手机号码在线登录，
 * 再以保存的密码离线登录，都进入主界面。
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void wrongPasswordThenAccountMobileAndOffline() throws Exception {
		Activity login = Host.launch();
		logIn(login, "10001", "wrong", false);
		Host.press(Host.dialog(login.getString(R.string.ui_lpa_password_error)), DialogInterface.BUTTON_POSITIVE);
		login = Host.follow(LoginActivity.class);

		logIn(login, "10001", "123456", false);
		assertEquals("10001", account(Host.follow(ViewPagerIndicatorActivity.class)));

		// 重新启动程序，用手机号码登录
		Host.newProcess();
		logIn(Host.launch(), "13800000002", "123456", false);
		assertEquals("10002", account(Host.follow(ViewPagerIndicatorActivity.class)));

		// 再次启动：登录页预填上次的账号与保存的密码，勾选离线登录
		Host.newProcess();
		login = Host.launch();
		assertEquals("13800000002", text(login, R.id.login_edit_account));
		assertEquals("123456", text(login, R.id.login_edit_pwd));
		((CheckBox) login.findViewById(R.id.login_no_link)).setChecked(true);
		Host.click(login, R.id.login_btn);
		Host.follow(LoginProcessActivity.class);
		assertEquals("10002", account(Host.follow(ViewPagerIndicatorActivity.class)));
		assertFalse(AppContext.getInstance().isOnLine());
	}

	/** 输入账号与密码、设好离线登录并登录：登录页结束，进度页启动 */
	private static void logIn(Activity login, String account, String password, boolean offline) throws Exception {
		((CheckBox) login.findViewById(R.id.login_no_link)).setChecked(offline);
		Host.signIn(login, account, password);
		assertTrue(login.isFinishing());
	}

	/** 主界面设置页上的“我的账号” */
	private static String account(Activity main) {
		return text(main, R.id.tv_myaccount_num);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
