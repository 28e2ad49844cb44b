package com.ixrenix.xtion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.ui.base.InformationFavoriteFragment;
import com.ixrenix.xtion.ui.base.InformationFragment;
import com.ixrenix.xtion.ui.base.InformationNoticeCommentActivity;
import com.ixrenix.xtion.ui.base.InformationNoticeDetailActivity;
import com.ixrenix.xtion.ui.base.InformationNoticeDetailOldActivity;
import com.ixrenix.xtion.ui.base.InformationNoticeFragment;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.InfoCommands;
import server.StandInServer;

/**
 * 信息通知：列表取自服务器，发布时间照原样显示；收藏一条后在“收藏”标签里看到它；多租户网关下打开详情，评论数与评论列表，
 * 发表评论（空评论不发），服务器保存它；服务器新发布的通知打开后显示其内容。
 */
@RunWith(RobolectricTestRunner.class)
public class InformationNoticeTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void listFavouriteDetailAndComments() throws Exception {
		InfoCommands.notice(1009001, "八月销售例会", "八月例会改在周三");
		Host.signIn(Host.launch(), "10001", "123456");
		ViewPagerIndicatorActivity main = Host.follow(ViewPagerIndicatorActivity.class);
		Host.clickText(main, "信息");
		Host.clickText(main, "信息通知");
		ListView notices = list(main, InformationNoticeFragment.class);
		Host.until("the notices", () -> Host.row(notices, "端午节放假通知") != null);
		assertEquals("2016-06-01 09:00:00", ((TextView) Host.row(notices, "端午节放假通知").findViewById(R.id.tv_time)).getText().toString());

		// 收藏：菜单“收藏”，勾选一条，确定；“收藏”标签里有它。收藏标签建好时读一次收藏（切到它时再读）：等这次读完，
		// 免得它晚于切换时的那次读完，换回收藏之前的列表
		ListView favourites = list(main, InformationFavoriteFragment.class);
		Host.until("the favourites read", () -> favourites.getAdapter() != null);
		shadowOf(main).clickMenuItem(InformationFragment.MENU_FAVORITE_INFO);
		Host.until("the favourite boxes", () -> Host.row(notices, "端午节放假通知").findViewById(R.id.ck_select).isShown());
		Host.row(notices, "端午节放假通知").findViewById(R.id.ck_select).performClick();
		Host.clickText(main, "确定");
		Host.clickText(main, "收藏");
		Host.until("the favourite", () -> Host.row(favourites, "端午节放假通知") != null);

		// 打开一条：旧网关（出厂设置）的详情显示标题与摘要
		Host.clickText(main, "信息通知");
		shadowOf(notices).performItemClick(notices.getPositionForView(Host.row(notices, "六月销售例会")));
		InformationNoticeDetailOldActivity old = Host.follow(InformationNoticeDetailOldActivity.class);
		assertEquals("周五下午召开销售例会", text(old, R.id.information_detail_content_view));

		// 多租户网关下的详情：评论数，评论列表，发表评论
		Consts.MULTI_SERVER = "1";
		shadowOf(notices).performItemClick(notices.getPositionForView(Host.row(notices, "端午节放假通知")));
		InformationNoticeDetailActivity detail = Host.follow(InformationNoticeDetailActivity.class);
		Host.until("the title", () -> "端午节放假通知".equals(text(detail, R.id.information_detail_title_view)));
		assertEquals("行政部 2016-06-01 09:00:00", text(detail, R.id.information_detail_time_view));
		Host.clickText(detail, "1评论");
		InformationNoticeCommentActivity comments = Host.follow(InformationNoticeCommentActivity.class);
		ListView commentList = (ListView) comments.findViewById(R.id.information_comment_listview);
		Host.until("the comment", () -> Host.row(commentList, "收到，谢谢。") != null);

		Host.click(comments, R.id.information_comment_button);
		assertEquals(comments.getString(R.string.base_inca_comment_cannot_empty), ShadowToast.getTextOfLatestToast());
		Host.type(comments, R.id.information_comment_view, "好的，已安排值班。");
		Host.click(comments, R.id.information_comment_button);
		Host.until("the new comment", () -> Host.row(commentList, "好的，已安排值班。") != null);
		assertEquals(2, StandInServer.rows("notice_comments", "infonotiid", "9b0c860e-9699-4ffe-b512-48f926d1cce2").size());
		assertTrue(StandInServer.rows("notice_comments", "content", "好的，已安排值班。").get(0).get("commentname").equals("张伟"));

		// 服务器发布的通知：详情显示其内容
		shadowOf(notices).performItemClick(notices.getPositionForView(Host.row(notices, "八月销售例会")));
		InformationNoticeDetailActivity published = Host.follow(InformationNoticeDetailActivity.class);
		Host.until("the body", () -> Host.showsText(published.getWindow().getDecorView(), "八月例会改在周三"));
	}

	@Test
	public void aGroupPickedAfterASearchKeepsTheSearch() throws Exception {
		Host.signIn(Host.launch(), "10001", "123456");
		ViewPagerIndicatorActivity main = Host.follow(ViewPagerIndicatorActivity.class);
		Host.clickText(main, "信息");
		Host.clickText(main, "信息通知");
		ListView notices = list(main, InformationNoticeFragment.class);
		Host.until("the notices", () -> Host.row(notices, "六月销售例会") != null);
		View page = notices;
		while (page.findViewById(R.id.information_search_view) == null) {
			page = (View) page.getParent();
		}
		// 打开搜索栏：分组下拉框初次排版时选中“全部”（它清空搜索文字），等它过去再输入
		shadowOf(main).clickMenuItem(InformationFragment.MENU_SEARCH_INFO);
		Host.settle();
		((EditText) page.findViewById(R.id.information_search_view)).setText("端午");
		Host.until("the search", () -> Host.row(notices, "六月销售例会") == null);

		// 再选“未读”：两条都未读，列表仍只有搜到的那条
		Object searched = notices.getAdapter();
		((Spinner) page.findViewById(R.id.information_group_view)).setSelection(1);
		Host.until("the group", () -> notices.getAdapter() != searched);
		assertNotNull(Host.row(notices, "端午节放假通知"));
		assertNull(Host.row(notices, "六月销售例会"));
	}

	/** 信息页中 tab 类标签的列表 */
	public static ListView list(ViewPagerIndicatorActivity main, Class<?> tab) {
		for (Fragment fragment : main.mInformationIndexFragment.getChildFragmentManager().getFragments()) {
			if (tab.isInstance(fragment)) {
				return (ListView) fragment.getView().findViewById(R.id.information_listview);
			}
		}
		throw new AssertionError("no tab " + tab.getSimpleName());
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
