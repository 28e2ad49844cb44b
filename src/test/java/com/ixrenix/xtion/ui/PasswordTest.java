package com.ixrenix.xtion.ui;

import static com.ixrenix.xtion.Host.click;
import static com.ixrenix.xtion.Host.dialog;
import static com.ixrenix.xtion.Host.follow;
import static com.ixrenix.xtion.Host.launch;
import static com.ixrenix.xtion.Host.press;
import static com.ixrenix.xtion.Host.requestCode;
import static com.ixrenix.xtion.Host.signIn;
import static com.ixrenix.xtion.Host.type;
import static com.ixrenix.xtion.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * 密码：登录页“忘记密码？”以短信验证码重设密码；主界面设置页“修改密码”。之后新密码能登录，旧密码不能。
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void resetForgottenThenChangeFromSettings() throws Exception {
		Activity login = launch();
		click(login, R.id.login_forget_password);
		Activity reset = follow(ResetPassword.class);
		type(reset, R.id.r_e_number, "13800000003");
		fillReset(reset, requestCode(reset, R.id.r_get_code_btn, "13800000003"), "reset31");
		login = follow(LoginActivity.class);
		assertEquals(reset.getString(R.string.ui_rp_submited), ShadowToast.getTextOfLatestToast());

		login = refused(login, "10003", "123456");
		Activity main = signedIn(login, "10003", "reset31");

		click(main, R.id.tv_change_pwd);
		Activity modify = follow(ModifyPasswordActivity.class);
		fillModify(modify, "reset31", "change32");
		press(dialog(modify.getString(R.string.ui_mpa_success)), DialogInterface.BUTTON_POSITIVE);
		assertTrue(modify.isFinishing());

		// 退出登录后：旧密码不能登录，新密码能
		click(main, R.id.tv_exit);
		press(dialog(main.getString(R.string.base_sf_ensure_exit_system)), DialogInterface.BUTTON_POSITIVE);
		login = follow(LoginActivity.class);
		login = refused(login, "10003", "reset31");
		signedIn(login, "10003", "change32");
	}

	@Test
	public void wrongCodeOrOldPasswordChangesNothing() throws Exception {
		// 验证码不对：提示验证码错误，留在本页
		Activity login = launch();
		click(login, R.id.login_forget_password);
		Activity reset = follow(ResetPassword.class);
		type(reset, R.id.r_e_number, "13800000002");
		String code = requestCode(reset, R.id.r_get_code_btn, "13800000002");
		fillReset(reset, code.equals("000000") ? "111111" : "000000", "reset22");
		until("the code error", () -> reset.getString(R.string.ui_rp_validation_code_error)
				.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reset.isFinishing());

		// 原密码不对：提示修改失败，留在本页
		Activity main = signedIn(login, "10002", "123456");
		click(main, R.id.tv_change_pwd);
		Activity modify = follow(ModifyPasswordActivity.class);
		fillModify(modify, "654321", "change22");
		dialog(modify.getString(R.string.ui_mpa_failure));
		assertFalse(modify.isFinishing());

		assertEquals("123456", StandInServer.rows("accounts", "usernumber", "10002").get(0).get("password"));
	}

	private static void fillReset(Activity reset, String code, String password) {
		type(reset, R.id.r_security_code, code);
		type(reset, R.id.r_new_password, password);
		type(reset, R.id.r_again_password, password);
		click(reset, R.id.r_summit);
	}

	private static void fillModify(Activity modify, String oldPassword, String newPassword) {
		type(modify, R.id.mp_old_password, oldPassword);
		type(modify, R.id.mp_new_password, newPassword);
		type(modify, R.id.mp_again_password, newPassword);
		click(modify, R.id.mp_submit);
	}

	/** 登录成功：进度页之后是主界面 */
	private static Activity signedIn(Activity login, String account, String password) throws Exception {
		signIn(login, account, password);
		return follow(ViewPagerIndicatorActivity.class);
	}

	/** 登录失败：提示账号或密码错误，确定后回到登录页 */
	private static Activity refused(Activity login, String account, String password) throws Exception {
		Activity process = signIn(login, account, password);
		press(dialog(process.getString(R.string.ui_lpa_password_error)), DialogInterface.BUTTON_POSITIVE);
		return follow(LoginActivity.class);
	}
}
