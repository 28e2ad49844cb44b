package com.ixrenix.xtion.ui;

import static com.ixrenix.xtion.Host.click;
import static com.ixrenix.xtion.Host.follow;
import static com.ixrenix.xtion.Host.launch;
import static com.ixrenix.xtion.Host.requestCode;
import static com.ixrenix.xtion.Host.type;
import static com.ixrenix.xtion.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.StandInServer;

/**
 * 申请使用：登录页“申请使用”→ 服务协议与帮助 → 取验证码、填表、提交 → 申请成功；服务器保存申请。
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterEnterpriseTest {

	private static final String MOBILE = "13900000021";

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void applyFromTheLoginScreen() throws Exception {
		Activity login = launch();
		click(login, R.id.login_register);
		Activity apply = follow(ApplyUse.class);

		click(apply, R.id.a_service_agreement);
		follow(UseAgreement.class);
		click(apply, R.id.a_click);
		follow(HelpExplain.class);

		int applied = StandInServer.rows("applications", "mobile", MOBILE).size();
		type(apply, R.id.a_phone, MOBILE);
		type(apply, R.id.a_security_code, requestCode(apply, R.id.a_get_code, MOBILE));
		fillTheRestAndSubmit(apply);

		follow(ApplySuccess.class);
		assertTrue(apply.isFinishing());
		List<Map<String, String>> held = StandInServer.rows("applications", "mobile", MOBILE);
		assertEquals(applied + 1, held.size());
		Map<String, String> application = held.get(applied);
		assertEquals("广州示例物流有限公司", application.get("fullname"));
		assertEquals("赵六", application.get("contactusername"));
		assertEquals("zhaoliu@example.com", application.get("email"));
		assertEquals("020-87654321", application.get("telephone"));
		assertEquals("SYS88888", application.get("systemcode"));
	}

	/** 验证码不对：服务器拒绝申请，提示操作失败，留在申请页，不保存申请 */
	@Test
	public void rejectedApplicationSaysSo() throws Exception {
		Activity login = launch();
		click(login, R.id.login_register);
		final Activity apply = follow(ApplyUse.class);

		int applied = StandInServer.rows("applications", "mobile", MOBILE).size();
		type(apply, R.id.a_phone, MOBILE);
		String code = requestCode(apply, R.id.a_get_code, MOBILE);
		type(apply, R.id.a_security_code, code.equals("000000") ? "111111" : "000000");
		fillTheRestAndSubmit(apply);

		until("the failure message", () -> apply.getString(R.string.operation_failure)
				.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(apply.isFinishing());
		assertEquals(applied, StandInServer.rows("applications", "mobile", MOBILE).size());
	}

	/** 填好验证码以外的各项并提交 */
	private static void fillTheRestAndSubmit(Activity apply) {
		type(apply, R.id.a_name, "赵六");
		type(apply, R.id.a_email, "zhaoliu@example.com");
		type(apply, R.id.a_company, "广州示例物流有限公司");
		type(apply, R.id.a_zone, "020");
		type(apply, R.id.a_telphone, "87654321");
		click(apply, R.id.register_use);
	}
}
