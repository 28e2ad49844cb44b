package com.ixrenix.xtion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Spinner;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;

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
 * 意见反馈：空内容不提交；服务器停着时提交失败；选“程序问题”再提交时附带那次失败的异常报告，服务器收下反馈与日志。
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void submitAProblemWithTheCrashLog() throws Exception {
		ViewPagerIndicatorActivity main = Host.signInToMain("10002", "123456");
		Host.click(main, R.id.tv_feed_back);
		FeedBackActivity feedback = Host.follow(FeedBackActivity.class);

		Host.click(feedback, R.id.feed_back_submit);
		assertEquals(feedback.getString(R.string.ui_fba_input_content), ShadowToast.getTextOfLatestToast());
		assertTrue(StandInServer.rows("mobilelogs", "usernumber", "10002").isEmpty());

		// 服务器停着时提交失败，连接失败的异常报告留在本机
		StandInServer.stop();
		((Spinner) Host.shown(feedback, R.id.feed_back_type)).setSelection(1);
		Host.type(feedback, R.id.feed_back_content, "提交拜访表单时程序退出");
		Host.click(feedback, R.id.feed_back_submit);
		Host.press(Host.dialog(feedback.getString(R.string.ui_fba_failure)), DialogInterface.BUTTON_POSITIVE);

		StandInServer.start(Consts.SERVER_PORT);
		Host.click(feedback, R.id.feed_back_submit);
		Host.press(Host.dialog(feedback.getString(R.string.ui_fba_success)), DialogInterface.BUTTON_POSITIVE);
		assertTrue(feedback.isFinishing());

		assertEquals("提交拜访表单时程序退出", StandInServer.rows("mobilelogs", "usernumber", "10002", "code", "feedback").get(0).get("content"));
		List<Map<String, String>> received = StandInServer.rows("mobilelogs", "usernumber", "10002", "logtype", "1");
		assertTrue(received.size() > 1);
		for (Map<String, String> log : received) {
			assertTrue(log.toString(), log.get("code").equals("feedback")
					|| log.get("content").contains("ip:port 127.0.0.1:" + Consts.SERVER_PORT));
		}
	}
}
