package com.ixrenix.xtion.util.asmackim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ListView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.TimeDALEx;
import com.ixrenix.xtion.ui.EtionService;
import com.ixrenix.xtion.ui.base.InformationFileFragment;
import com.ixrenix.xtion.ui.base.InformationIndexFragment;
import com.ixrenix.xtion.ui.base.InformationNoticeFragment;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.ui.InformationNoticeTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.InfoCommands;
import server.StandInServer;

/**
 * 后台的心跳与拉取：服务器替身为登录的用户排队一条事务、一条信息通知、一份信息文件、一条推送的事务和一条
 * 企业指令；心跳保持会话并拉取消息，逐条回执；事务进入事务消息列表，通知与文件进入各自的列表并给标签加红点，
 * 指令作废各页面的刷新标记；点各通知即打开主界面的信息页上它所报的标签。
 */
@RunWith(RobolectricTestRunner.class)
public class MessagePullTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void heartbeatPullsEventNoticeAffairAndCommand() throws Exception {
		Host.signIn(Host.launch(), "10002", "123456");
		ViewPagerIndicatorActivity main = Host.follow(ViewPagerIndicatorActivity.class);
		EtionService service = Host.service(EtionService.class);
		Host.clickText(main, "信息");
		Host.until("the contacts page's refresh mark", () -> TimeDALEx.get().getFirstTime(TimeDALEx.ADDRESS_LIST) > 0);

		InfoCommands.event(10002, 10001, "7a8ec189-d9ae-4372-a74c-9006de6d6397", "海珠店", null);
		InfoCommands.notice(1009001, "七月销售例会", "七月例会改在周四");
		InfoCommands.file(1009001, "七月价格表", "七月起部分商品调价。");
		InfoCommands.command(10002, 15, "a1f480ec-1d23-4f6d-8f41-7209e8aeaec7");
		InfoCommands.command(10002, 51, null);
		service.asmackIM.new UpdateSessionTask().run();
		// 事务的通知：事务消息列表正显示着，界面收到广播后即清除它，所以在界面处理广播之前取
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification affair = shadowOf(nm).getNotification(1048836);

		assertTrue(StandInServer.rows("messages", "receiver", "10002", "readstatus", "0").isEmpty());
		ListView events = (ListView) Host.shown(main, R.id.lv);
		Host.until("the event and the pushed affair", () -> Host.row(events, "张伟 客户拜访") != null
				&& Host.row(events, "李娜 请假申请") != null && !main.findViewById(R.id.tv_null).isShown());
		ListView notices = InformationNoticeTest.list(main, InformationNoticeFragment.class);
		InformationIndexFragment index = main.mInformationIndexFragment;
		Host.until("the notice and its badge", () -> Host.row(notices, "七月销售例会") != null
				&& index.mIndicator.getTab(1).getTextView().getCompoundDrawables()[2] != null);
		ListView files = InformationNoticeTest.list(main, InformationFileFragment.class);
		Host.until("the file and its badge", () -> Host.row(files, "七月价格表") != null
				&& index.mIndicator.getTab(2).getTextView().getCompoundDrawables()[2] != null);
		assertEquals(0, TimeDALEx.get().getFirstTime(TimeDALEx.ADDRESS_LIST));

		// 点各通知：打开主界面的信息页，在它所报的标签上（事务消息、信息通知、信息文件）
		Notification notice = shadowOf(nm).getNotification(R.drawable.icon_addpic_unfocused);
		Notification file = shadowOf(nm).getNotification(1048834);
		assertEquals(0, openedTab(affair));
		assertEquals(1, openedTab(notice));
		assertEquals(2, openedTab(file));
	}

	/** 点通知，返回打开的主界面的信息页选中的标签 */
	private static int openedTab(Notification notification) throws Exception {
		notification.contentIntent.send();
		ViewPagerIndicatorActivity opened = Host.follow(ViewPagerIndicatorActivity.class);
		assertTrue(opened.getCurrentFragment() instanceof InformationIndexFragment);
		return opened.mInformationIndexFragment.mIndicator.getCurrentIndex();
	}
}
