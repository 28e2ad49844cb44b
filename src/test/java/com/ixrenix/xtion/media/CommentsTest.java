package com.ixrenix.xtion.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import server.StandInServer;

/**
 * 评论控件：从事务消息打开表单，列出这条消息的评论；空评论不提交，写了内容的评论显示出来并放入发送队列，
 * 由发送队列传到服务器，再打开时与原有的评论一起列出。
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void commentsAreListedAndPostedButNotEmptyOnes() throws Exception {
		Host.signIn(Host.launch(), "10001", "123456");
		ViewPagerIndicatorActivity main = Host.follow(ViewPagerIndicatorActivity.class);
		// 事务消息列表打开消息时带的参数（BusinessMessageFragment）
		Intent open = new Intent(main, RtxFragmentActivity.class)
				.putExtra("workflowid", UUID.fromString("2f6e0c1d-8b4a-4e5f-9a7b-3c2d1e0f9a8b"))
				.putExtra("enterprisenumber", 1009001).putExtra("title", "李娜")
				.putExtra("workfloweventmessageid", "5da8b621-ab08-432a-ba3b-d3bfd353de30");
		final RtxFragmentActivity form = Robolectric.buildActivity(RtxFragmentActivity.class, open).setup().get();
		final String one = form.getString(R.string.total) + 1 + form.getString(R.string.comments);
		Host.until("the message's comment", () -> form.findViewById(R.id.comment_num) != null
				&& one.equals(((TextView) form.findViewById(R.id.comment_num)).getText().toString()));
		assertTrue(Inspection.texts(form).contains("请经理审批。"));

		comment(form, "");
		assertEquals(one, ((TextView) form.findViewById(R.id.comment_num)).getText().toString());
		comment(form, "陈列已按标准整改");
		Host.until("the new comment", () -> Inspection.texts(form).contains("陈列已按标准整改"));
		assertEquals(form.getString(R.string.total) + 2 + form.getString(R.string.comments),
				((TextView) form.findViewById(R.id.comment_num)).getText().toString());
		// 评论放入发送队列，由它传到服务器（传完即离开队列）；再打开这条消息，条数与评论由服务器答出
		Host.until("the comment on the server",
				() -> !StandInServer.rows("event_comments", "xwckcmtcontent", "陈列已按标准整改").isEmpty());
		form.finish();
		final RtxFragmentActivity again = Robolectric.buildActivity(RtxFragmentActivity.class, open).setup().get();
		final String two = form.getString(R.string.total) + 2 + form.getString(R.string.comments);
		Host.until("the comments from the server", () -> again.findViewById(R.id.comment_num) != null
				&& two.equals(((TextView) again.findViewById(R.id.comment_num)).getText().toString()));
		assertTrue(Inspection.texts(again).contains("陈列已按标准整改"));
	}

	private static void comment(RtxFragmentActivity form, String text) {
		Host.click(form, R.id.comment_btn);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.comment_edit)).setText(text);
		popup.findViewById(R.id.comment_submit).performClick();
		Host.idle();
	}
}
