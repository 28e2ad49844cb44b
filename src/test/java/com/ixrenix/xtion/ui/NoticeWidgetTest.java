package com.ixrenix.xtion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.InfoNotiObjDALEx;
import com.ixrenix.xtion.ui.base.InformationNoticeFragment;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.util.MyAppWidget;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * 桌面小部件：登录并看过信息通知后，小部件列出本地最新的通知（每页 3 条），点一条即打开程序。
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeWidgetTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void widgetListsTheNewestNotices() throws Exception {
		Host.signIn(Host.launch(), "10001", "123456");
		ViewPagerIndicatorActivity main = Host.follow(ViewPagerIndicatorActivity.class);
		Host.clickText(main, "信息");
		Host.clickText(main, "信息通知");
		ListView notices = InformationNoticeTest.list(main, InformationNoticeFragment.class);
		Host.until("the notices", () -> Host.row(notices, "端午节放假通知") != null);

		// 桌面加上小部件：提供者更新它，列表数据来自 UpdateService（当前企业与账号的信息通知，最新的在前）
		Context app = RuntimeEnvironment.getApplication();
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		int id = shadowOf(manager).createWidget(MyAppWidget.class, R.layout.widget_layout);
		List<InfoNotiObjDALEx.InformationObj> local = new InfoNotiObjDALEx().getInformationList();
		assertEquals("1/" + (local.size() + 2) / 3,
				((TextView) shadowOf(manager).getViewFor(id).findViewById(R.id.widget_page)).getText().toString());
		RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(UpdateService.class).create().get()
				.onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		rows.onDataSetChanged();
		assertEquals(Math.min(3, local.size()), rows.getCount());
		View first = rows.getViewAt(0).apply(app, new FrameLayout(app));
		assertEquals(local.get(0).infoNotiObj.title, ((TextView) first.findViewById(R.id.widget_item_title)).getText().toString());

		// 点一行：小部件的行模板打开程序
		PendingIntent template = PendingIntent.getActivity(app, 1,
				new Intent().setComponent(new ComponentName(app, AboutActivity.class)), PendingIntent.FLAG_NO_CREATE);
		assertNotNull(template);
		template.send();
		assertEquals(AboutActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		// 两条通知只有一页：点右翻页仍在第一页
		PendingIntent.getBroadcast(app, 0, new Intent().setAction(MyAppWidget.BT_RIGHT_ACTION),
				PendingIntent.FLAG_NO_CREATE).send();
		Host.idle();
		assertEquals(1, MyAppWidget.page);
		assertEquals(0, MyAppWidget.getIndex());
	}
}
