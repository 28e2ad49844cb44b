package com.ixrenix.xtion.ui;

import static com.ixrenix.xtion.Host.click;
import static com.ixrenix.xtion.Host.follow;
import static com.ixrenix.xtion.Host.launch;
import static com.ixrenix.xtion.Host.requestCode;
import static com.ixrenix.xtion.Host.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import ixrenix.software.easyinfo.logic.AppContext;
import server.StandInServer;

/**
 * 快速体验：登录页“快速体验”→ 取验证码、提交 → 体验说明 → 进入体验：服务器开出的体验账号登录到主界面。
 */
@RunWith(RobolectricTestRunner.class)
public class QuickExperienceTest {

	private static final String MOBILE = "13900000031";

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void trialAccountSignsIn() throws Exception {
		Activity login = launch();
		click(login, R.id.login_quick_experience);
		Activity quick = follow(QuickExperience.class);

		type(quick, R.id.q_phone, MOBILE);
		type(quick, R.id.q_security_code, requestCode(quick, R.id.q_get_code, MOBILE));
		click(quick, R.id.q_summit);

		Activity explain = follow(ExperienceExplain.class);
		List<Map<String, String>> trial = StandInServer.rows("accounts", "mobile", MOBILE, "trial", "1");
		assertEquals(1, trial.size());
		String number = trial.get(0).get("usernumber");
		assertEquals(Integer.parseInt(number), explain.getIntent().getIntExtra("usernumber", 0));

		click(explain, R.id.e_enter_experience);
		follow(LoginProcessActivity.class);
		Activity main = follow(ViewPagerIndicatorActivity.class);
		assertEquals(Integer.parseInt(number), AppContext.getInstance().getEAccount());
		assertEquals(1009529, AppContext.getInstance().getDefaultEnterprise());
		assertEquals(number, ((TextView) main.findViewById(R.id.tv_myaccount_num)).getText().toString());
	}
}
