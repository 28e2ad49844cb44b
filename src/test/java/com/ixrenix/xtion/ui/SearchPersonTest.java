package com.ixrenix.xtion.ui;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.UUID;

import ixrenix.software.easyinfo.logic.AppContext;

import server.StandInServer;

/**
 * 查找：企业列表菜单中的“查找企业与好友”；按账号、企业号与企业名查找，申请加入企业；服务器记下申请，
 * 再次申请时 checkRelation 报告已申请；会话失效时服务器拒绝申请，不报成功。空条件不查找。
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPersonTest {

	/** SearchPersonActivity 的菜单项 */
	private static final int SEARCH = 0;
	private static final int APPLYSTAFF = 1;
	private static final int BACK = 3;

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void searchAndApplyToJoinAnEnterprise() throws Exception {
		ViewPagerIndicatorActivity main = Host.signInToMain("10001", "123456");
		Host.click(main, R.id.tv_change_enterprise);
		Host.menu(Host.follow(EnterpriseListActivity.class), 10);
		SearchPersonActivity search = Host.follow(SearchPersonActivity.class);

		Host.menu(search, SEARCH);
		Host.press(Host.dialog(search.getString(R.string.ui_spa_search_cannot_empty)), DialogInterface.BUTTON_POSITIVE);

		Host.type(search, R.id.search_condition, "10004");
		assertEquals("刘洋", find(search, 1)[0]);
		Host.menu(search, BACK);

		Host.click(search, R.id.search_type2);
		Host.click(search, R.id.search_mode1);
		Host.type(search, R.id.search_condition, "示例");
		assertEquals("深圳示例科技有限公司", find(search, 2)[1]);
		Host.menu(search, BACK);

		Host.click(search, R.id.search_type2);
		Host.type(search, R.id.search_condition, "1009002");
		assertEquals("深圳示例科技有限公司", find(search, 1)[0]);
		// 会话失效时服务器拒绝申请：不报成功
		UUID session = AppContext.getInstance().getSessionID();
		AppContext.getInstance().setSessionID(UUID.randomUUID());
		Host.menu(search, APPLYSTAFF);
		Host.press(Host.dialog("申请发送失败，请检查网络"), DialogInterface.BUTTON_POSITIVE);
		AppContext.getInstance().setSessionID(session);
		Host.menu(search, APPLYSTAFF);
		Host.press(Host.dialog("申请已成功发送"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, StandInServer.rows("applies", "applynumber", "10001", "targetnumber", "1009002", "relationtype", "8").size());
		Host.menu(search, APPLYSTAFF);
		Host.dialog(search.getString(R.string.ui_spa_is) + "深圳示例科技有限公司" + search.getString(R.string.ui_spa_employee));
	}

	/** 点“搜索”，等结果列表，返回其中各行的名称 */
	private static String[] find(final SearchPersonActivity search, int count) throws Exception {
		final ViewGroup body = (ViewGroup) search.findViewById(R.id.my_body);
		Host.menu(search, SEARCH);
		Host.until("the search results", () -> body.getChildAt(0) instanceof ListView);
		ListView rows = (ListView) body.getChildAt(0);
		assertEquals(count, rows.getAdapter().getCount());
		String[] names = new String[count];
		for (int i = 0; i < count; i++) {
			names[i] = (String) ((Map<?, ?>) rows.getAdapter().getItem(i)).get("ItemName");
		}
		return names;
	}
}
