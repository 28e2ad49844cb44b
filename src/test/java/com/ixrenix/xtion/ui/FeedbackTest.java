package com.ixrenix.xtion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Spinner;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import ixrenix.software.easyinfo.consts.LogicConsts;
import server.StandInServer;

/**
 * 意见反馈：空内容不提交；选“程序问题”提交时附带本机的异常日志，服务器收下反馈与日志。
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void submitAProblemWithTheCrashLog() throws Exception {
		ViewPagerIndicatorActivity main = Host.signInToMain("10002", "123456");
		// 本机留下的异常日志（首次运行的清理之后）
		File log = new File(Environment.getExternalStorageDirectory(), new File(LogicConsts.PATH).getName() + "/Log/crash-20160501.log");
		log.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(log);
		out.write("java.lang.NullPointerException at RichTextFragment".getBytes("UTF-8"));
		out.close();

		Host.click(main, R.id.tv_feed_back);
		FeedBackActivity feedback = Host.follow(FeedBackActivity.class);

		Host.click(feedback, R.id.feed_back_submit);
		assertEquals(feedback.getString(R.string.ui_fba_input_content), ShadowToast.getTextOfLatestToast());
		assertTrue(StandInServer.rows("mobilelogs", "usernumber", "10002").isEmpty());

		((Spinner) Host.shown(feedback, R.id.feed_back_type)).setSelection(1);
		Host.type(feedback, R.id.feed_back_content, "提交拜访表单时程序退出");
		Host.click(feedback, R.id.feed_back_submit);
		Host.press(Host.dialog(feedback.getString(R.string.ui_fba_success)), DialogInterface.BUTTON_POSITIVE);
		assertTrue(feedback.isFinishing());

		List<Map<String, String>> received = StandInServer.rows("mobilelogs", "usernumber", "10002", "logtype", "1");
		assertEquals(2, received.size());
		assertEquals("提交拜访表单时程序退出", StandInServer.rows("mobilelogs", "usernumber", "10002", "code", "feedback").get(0).get("content"));
		assertEquals("java.lang.NullPointerException at RichTextFragment",
				StandInServer.rows("mobilelogs", "usernumber", "10002", "code", "crash-20160501.log").get(0).get("content"));
	}
}
