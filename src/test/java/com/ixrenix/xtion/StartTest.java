package com.ixrenix.xtion;

import static com.ixrenix.xtion.Host.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ixrenix.xtion.ui.LoginActivity;

/**
 * 启动：清单中的启动界面是登录页，显示标志、账号与密码输入框、登录按钮及其他入口的文字。
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void launcherShowsTheLoginScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = Host.launchIntent(context);
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

		Activity activity = Host.launch();
		assertEquals(LoginActivity.class, activity.getClass());
		Host.settle();

		ImageView logo = (ImageView) shown(activity, R.id.login_logo);
		assertNotNull(logo.getDrawable());

		EditText account = (EditText) shown(activity, R.id.login_edit_account);
		assertEquals(context.getString(R.string.ui_lp_account_hint), account.getHint().toString());
		EditText password = (EditText) shown(activity, R.id.login_edit_pwd);
		assertEquals(context.getString(R.string.ui_lp_password_hint), password.getHint().toString());

		Button login = (Button) shown(activity, R.id.login_btn);
		assertEquals(context.getString(R.string.ui_lp_login), login.getText().toString());

		CheckBox offline = (CheckBox) shown(activity, R.id.login_no_link);
		assertEquals(context.getString(R.string.ui_lp_offline_login), offline.getText().toString());
		assertText(activity, R.id.login_forget_password, R.string.ui_lp_forget_password);
		assertText(activity, R.id.login_quick_experience, R.string.ui_lp_quick_experience);
		assertText(activity, R.id.login_more, R.string.ui_lp_more);
		assertText(activity, R.id.login_register, R.string.ui_lp_register);
	}

	private static void assertText(Activity activity, int id, int text) {
		TextView view = (TextView) shown(activity, id);
		assertEquals(activity.getString(text), view.getText().toString());
	}
}
