package com.ixrenix.xtion.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ExpandableListView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.RichTextDialogFragment;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.ui.base.TabItemFragment;

import com.viewpagerindicator.TabPageIndicator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ixrenix.software.model.Entity.DirectoryObj;
import server.StandInServer;

/**
 * 业务目录：登录后业务页列出服务器上的目录与单据，上方是统计单据的表单；点单据打开表单，
 * Tab 页单据打开各页，链接以对话框打开客户资料、按客户名称载入，确定后改写服务器上的客户。
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void catalogueFormsTabsAndDialog() throws Exception {
		Activity main = Forms.signIn();
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.bhf_list);
		Host.until("the statistic form", () -> Forms.shown(main).contains("|本企业拜访记录|"));
		assertEquals("销售管理", ((DirectoryObj) list.getExpandableListAdapter().getGroup(0)).nodename);

		RtxFragmentActivity tabs = Forms.open(main, "门店巡检", "拜访");
		Host.until("the first tab's form", () -> Forms.shown(tabs).contains("|客户名称|"));
		assertTrue(Forms.shown(tabs).contains("|请假|"));
		assertTrue(tabs.getCurrentFragment() instanceof TabItemFragment);
		((TabPageIndicator) tabs.findViewById(R.id.indicator)).getTab(1).performClick();
		Host.until("the second tab's form", () -> Forms.shown(tabs).contains("|请假天数|")
				&& Forms.shown(tabs).contains("|请假事由|"));
		tabs.finish();

		RtxFragmentActivity visit = Forms.open(main, "客户拜访", "客户名称");
		Forms.type(visit, "1", "天河店");
		Forms.first((android.view.View) Forms.rtx(visit).getPresenterById("32").getView(), android.widget.TextView.class)
				.performClick();
		Host.until("the customer dialog", () -> visit.getCurrentFragment() instanceof RichTextDialogFragment
				&& Forms.rtx(visit) != null && "陈经理".equals(Forms.rtx(visit).getPresenterById("3").getValue()));
		RichTextDialogFragment dialog = (RichTextDialogFragment) visit.getCurrentFragment();
		assertTrue(dialog.getDialog().isShowing());
		Forms.type(visit, "3", "陈总");
		dialog.getDialog().findViewById(R.id.dialog_confirm).performClick();
		Host.until("the customer updated on the server",
				() -> "陈总".equals(StandInServer.rows("customers", "custname", "天河店").get(0).get("contact")));
	}
}
