package com.ixrenix.xtion.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.DownloadTabActivty;
import com.ixrenix.xtion.ui.LoginActivity;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.util.ThemePackUtil;
import com.viewpagerindicator.TabPageIndicator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.UUID;

/**
 * 应用页：列出服务器上的应用，点“企业主题”下载，下载页的“已下载”列出并打开它；下载的主题包被载入——
 * 单据图标从图标图中截出，退出登录后登录页显示主题的登录图片。
 */
@RunWith(RobolectricTestRunner.class)
public class AppPageTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void themePackDownloadedFromTheAppPageIsApplied() throws Exception {
		Host.signIn(Host.launch(), "10001", "123456");
		Activity main = Host.follow(ViewPagerIndicatorActivity.class);
		// 主界面底部的标签栏（各页里另有同名的标签栏）
		ViewGroup frame = (ViewGroup) main.findViewById(R.id.pager).getParent();
		((TabPageIndicator) frame.getChildAt(1)).getTab(ViewPagerIndicatorActivity.PAGE_APPLICATION).performClick();
		final GridView grid = (GridView) main.findViewById(R.id.gridview);
		Host.until("the applications", () -> grid.getAdapter().getCount() == 2);
		View theme = grid.getAdapter().getView(1, null, grid);
		assertEquals("企业主题", ((TextView) theme.findViewById(R.id.gridview_filename)).getText().toString());

		grid.performItemClick(theme, 1, 1);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Host.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		final UUID visit = UUID.fromString("7a8ec189-d9ae-4372-a74c-9006de6d6397");
		Host.until("the theme's form icon", () -> ThemePackUtil.getWorkflowIcon(visit) != null);
		assertEquals(32, ThemePackUtil.getWorkflowIcon(visit).getWidth());
		assertEquals(32, ThemePackUtil.cuteWorkFlowIcon(2).getHeight());
		assertNull(ThemePackUtil.cuteWorkFlowIcon(3));
		// 下载完成后交给安装程序打开，在它之前已打开下载页
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(install.getData().getPath().endsWith("华南贸易.topic"));
		DownloadTabActivty downloads = Host.follow(DownloadTabActivty.class);

		Host.click(downloads, R.id.download_tab_downloaded);
		final ListView done = (ListView) downloads.findViewById(R.id.downloaded_list);
		Host.until("the finished download", () -> done.getAdapter().getCount() == 1);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		done.performItemClick(done.getAdapter().getView(0, null, done), 0, 0);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertTrue(open.getData().getPath().endsWith("华南贸易.topic"));

		Host.click(main, R.id.tv_exit);
		Host.press(Host.dialog(main.getString(R.string.base_sf_ensure_exit_system)), DialogInterface.BUTTON_POSITIVE);
		LoginActivity login = Host.follow(LoginActivity.class);
		BitmapDrawable logo = (BitmapDrawable) ((ImageView) login.findViewById(R.id.login_logo)).getDrawable();
		assertEquals(120, logo.getBitmap().getWidth());
	}
}
