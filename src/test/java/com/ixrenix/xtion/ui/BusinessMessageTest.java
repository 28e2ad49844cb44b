package com.ixrenix.xtion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import server.InfoCommands;
import server.StandInServer;

/**
 * 事务消息：信息页的第一个标签从数据源“获取事务消息列表”取列表；按客户或发件人搜索，搜不到时显示无记录；
 * 点开一条即打开它的单据并在服务器上标为已读；长按多选后删除，服务器上也删除。每页 100 条，页脚加载下一页。
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessMessageTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void listSearchOpenAndDelete() throws Exception {
		Host.signIn(Host.launch(), "10001", "123456");
		ViewPagerIndicatorActivity main = Host.follow(ViewPagerIndicatorActivity.class);
		Host.clickText(main, "信息");
		final ListView list = (ListView) Host.shown(main, R.id.lv);
		Host.until("two event messages", () -> rows(list) == 2);

		Host.type(main, R.id.et_search, "越秀");
		Host.until("the search result", () -> rows(list) == 1);
		Host.type(main, R.id.et_search, "没有这个客户");
		Host.until("the empty state", () -> rows(list) == 0 && main.findViewById(R.id.tv_null).isShown());
		Host.type(main, R.id.et_search, "");
		Host.until("the whole list", () -> rows(list) == 2 && !main.findViewById(R.id.tv_null).isShown());

		// 李娜发来的请假申请（未读）：打开其单据，服务器上标为已读
		String leave = "5da8b621-ab08-432a-ba3b-d3bfd353de30";
		shadowOf(list).performItemClick(1);
		Intent form = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RtxFragmentActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("101b3a32-7566-4081-8a47-162070321a67", form.getSerializableExtra("workflowid").toString());
		assertEquals(leave, form.getStringExtra("workfloweventmessageid"));
		Host.until("read on the server",
				() -> "1".equals(StandInServer.rows("event_messages", "workflowintanceguid", leave).get(0).get("readstatus")));

		// 长按王强的一条，删除并确认
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
		Host.click(main, R.id.bt_delete);
		Host.press(Host.dialog(main.getString(R.string.fragment_bmf_delete_select_transaction_message)),
				DialogInterface.BUTTON_POSITIVE);
		Host.until("the row deleted", () -> rows(list) == 1);
		assertTrue(StandInServer.rows("event_messages", "workflowintanceguid", "714862ac-be6b-4174-8292-597a66f92cbc").isEmpty());
	}

	@Test
	public void aRowLongPressedTwiceIsDeletedOnce() throws Exception {
		Calendar time = Calendar.getInstance();
		time.set(2016, Calendar.FEBRUARY, 1, 9, 0, 0);
		String older = InfoCommands.event(10003, 10001, "101b3a32-7566-4081-8a47-162070321a67", "白云店", time.getTime());
		time.add(Calendar.HOUR, 1);
		String newer = InfoCommands.event(10003, 10001, "101b3a32-7566-4081-8a47-162070321a67", "海珠店", time.getTime());
		Host.signIn(Host.launch(), "10003", "123456");
		ViewPagerIndicatorActivity main = Host.follow(ViewPagerIndicatorActivity.class);
		Host.clickText(main, "信息");
		final ListView list = (ListView) Host.shown(main, R.id.lv);
		Host.until("two event messages", () -> rows(list) == 2);

		// 长按下面一条两次：长按不当作点击，删除时只删这一条
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0));
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0));
		Host.click(main, R.id.bt_delete);
		Host.press(Host.dialog(main.getString(R.string.fragment_bmf_delete_select_transaction_message)),
				DialogInterface.BUTTON_POSITIVE);
		Host.until("the row deleted", () -> rows(list) == 1);
		assertTrue(StandInServer.rows("event_messages", "workflowintanceguid", older).isEmpty());
		assertEquals(1, StandInServer.rows("event_messages", "workflowintanceguid", newer).size());
	}

	@Test
	public void aSecondPageLoadsOnDemand() throws Exception {
		Calendar time = Calendar.getInstance();
		time.set(2016, Calendar.JANUARY, 4, 9, 0, 0);
		for (int i = 0; i < 101; i++) {
			time.add(Calendar.MINUTE, 1);
			InfoCommands.event(10002, 10001, "101b3a32-7566-4081-8a47-162070321a67", "门店" + i, time.getTime());
		}
		Host.signIn(Host.launch(), "10002", "123456");
		ViewPagerIndicatorActivity main = Host.follow(ViewPagerIndicatorActivity.class);
		Host.clickText(main, "信息");
		final ListView list = (ListView) Host.shown(main, R.id.lv);
		Host.until("the first page", () -> rows(list) == 100);
		// 页脚“点击加载更多”
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		Host.until("the next page", () -> rows(list) > 100);
	}

	private static int rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}
}
