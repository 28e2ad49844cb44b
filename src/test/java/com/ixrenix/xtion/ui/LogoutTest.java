package com.ixrenix.xtion.ui;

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

import java.util.UUID;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.Message;

/**
 * 退出登录：主界面设置页的“退出登录”，确认后回到登录页，服务器上的会话已结束。
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void logoutEndsTheSessionAndShowsTheLoginScreen() throws Exception {
		Host.signIn(Host.launch(), "10001", "123456");
		Activity main = Host.follow(ViewPagerIndicatorActivity.class);
		UUID session = AppContext.getInstance().getSessionID();
		assertTrue(new Message().updateSession(10001, session));

		Host.click(main, R.id.tv_exit);
		Host.press(Host.dialog(main.getString(R.string.base_sf_ensure_exit_system)), DialogInterface.BUTTON_POSITIVE);
		Host.follow(LoginActivity.class);
		assertTrue(main.isFinishing());
		assertFalse(AppContext.getInstance().isOnLine());
		assertFalse(new Message().updateSession(10001, session));
	}
}
