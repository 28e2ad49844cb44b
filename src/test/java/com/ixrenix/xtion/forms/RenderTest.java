package com.ixrenix.xtion.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.util.FragmentNavigation;
import com.ixrenix.xtion.widget.presenters.SpinnerPresenter;
import com.ixrenix.xtion.widget.views.TextFiledView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 表单的控件：客户拜访的每种控件以标题、缺省值与状态显示；下拉框的选项来自字典数据源或表单中的选项。
 * 菜单的复制记下表单的值，改动后粘贴，控件又显示复制时的值。
 */
@RunWith(RobolectricTestRunner.class)
public class RenderTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void everyControlShowsItsCaptionDefaultAndState() throws Exception {
		RtxFragmentActivity form = Forms.open("客户拜访", "客户名称");
		Rtx rtx = Forms.rtx(form);
		SpinnerPresenter industry = (SpinnerPresenter) rtx.getPresenterById("3");
		Host.until("the dictionary options", () -> industry.getOptions() != null && industry.getOptions().length == 4);
		assertEquals("信息技术", industry.getOptions()[3].Value);
		assertEquals("普通客户", ((SpinnerPresenter) rtx.getPresenterById("4")).getOptions()[2].Value);

		String shown = Forms.shown(form);
		for (String text : new String[] { "请如实填写本次拜访的情况", "联系人", "所属行业", "拜访类型", "初访", "复访", "产品介绍",
				"拜访日期", "所在地区", "订货", "数量", "1", "单价", "0", "金额", "拜访内容", "短信通知客户", "填写请假申请", "提交拜访" }) {
			assertTrue(text, shown.contains("|" + text + "|"));
		}
		assertFalse(shown.contains("|下次拜访|"));
		assertEquals("初访", rtx.getPresenterById("5").getValue());
		assertFalse(Forms.first((View) rtx.getPresenterById("6").getView(), CheckBox.class).isChecked());
		assertEquals(View.VISIBLE, ((TextFiledView) rtx.getPresenterById("1").getView()).getStar().getVisibility());
		assertEquals(View.INVISIBLE, ((TextFiledView) rtx.getPresenterById("2").getView()).getStar().getVisibility());
	}

	@Test
	public void pasteBringsBackTheCopiedValues() throws Exception {
		RtxFragmentActivity form = Forms.open("请假申请", "请假天数");
		Forms.type(form, "1", "3");
		Forms.menu(form, "复制");
		Host.until("the copy", () -> FragmentNavigation.getInstance().getClipcoard() != null
				&& "3".equals(FragmentNavigation.getInstance().getClipcoard()[0].Itemname));
		Forms.type(form, "1", "5");
		Forms.menu(form, "粘贴");
		Host.until("the pasted value", () -> "3".equals(Forms.rtx(form).getPresenterById("1").getValue()));
	}
}
