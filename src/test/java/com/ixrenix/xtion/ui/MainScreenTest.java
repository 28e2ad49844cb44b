package com.ixrenix.xtion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.SystemFragment;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.util.TransactionMessageParseManager;
import com.viewpagerindicator.TabPageIndicator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import ixrenix.software.easyinfo.logic.AppContext;

/**
 * 主界面：五个页面按标签与滑动切换；信息标签的消息数与事务消息标签的红点随程序计算的数出现、打开信息页时清除；
 * 通知的入口打开它所指的页面；登录后启动后台服务，其常驻通知回到当前界面。
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void pagesBadgesAndNotificationEntries() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ViewPagerIndicatorActivity main = Host.signInToMain("10001", "123456");
		EtionService service = Host.service(EtionService.class);

		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		TabPageIndicator tabs = (TabPageIndicator) ((ViewGroup) pager.getParent()).getChildAt(1);
		assertEquals(5, tabs.getTabCount());
		tabs.getTab(2).performClick();
		Host.idle();
		assertTrue(main.getCurrentFragment() instanceof ContactsIndexFragment);
		pager.setCurrentItem(4); // 滑到最后一页
		Host.idle();
		assertEquals(4, tabs.getCurrentIndex());
		assertTrue(main.getCurrentFragment() instanceof SystemFragment);

		// 收到两条消息（AsmackIM 计数）后刷新消息数；打开信息页后计数与标记消失（见下）
		AppContext.getInstance().message_num = 2;
		main.Common_Handler.sendEmptyMessage(ViewPagerIndicatorActivity.REFRESH_MESSAGE_COUNT);
		Host.idle();
		assertEquals("信息(2)", tabs.getTab(1).getTextView().getText().toString());

		// 新的事务消息：不在眼前时事务消息标签加红点，切到信息页（事务消息标签）时清除红点与通知
		TabPageIndicator infoTabs = main.mInformationIndexFragment.mIndicator;
		TransactionMessageParseManager.sendUpdateUIBroadcast("wf-1", "新的事务消息");
		Host.idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification event = shadowOf(nm).getNotification(1048836);
		assertNotNull(infoTabs.getTab(0).getTextView().getCompoundDrawables()[2]);
		tabs.getTab(1).performClick();
		Host.idle();
		assertEquals("信息", tabs.getTab(1).getTextView().getText().toString());
		assertNull(tabs.getTab(1).getTextView().getCompoundDrawables()[2]);
		assertNull(infoTabs.getTab(0).getTextView().getCompoundDrawables()[2]);
		assertNull(shadowOf(nm).getNotification(1048836));

		// 点通知：打开主界面的信息页
		pager.setCurrentItem(0);
		event.contentIntent.send();
		ViewPagerIndicatorActivity opened = Host.follow(ViewPagerIndicatorActivity.class);
		assertEquals(ViewPagerIndicatorActivity.PAGE_INFORMATION, ((ViewPager) opened.findViewById(R.id.pager)).getCurrentItem());

		// 后台服务的常驻通知：程序在运行时回到当前界面
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, ViewPagerIndicatorActivity.class);
		task.numActivities = 2;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		shadowOf(service).getLastForegroundNotification().contentIntent.send();
		Host.follow(NotificationJumpActivity.class);
		Host.follow(ViewPagerIndicatorActivity.class);
	}
}
