package com.ixrenix.xtion.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 查询模式：为查询打开的表单只有“查询”菜单；以客户名称为条件查询服务器上的拜访记录，列出两行，
 * 点第二行把它的值填入表单。
 */
@RunWith(RobolectricTestRunner.class)
public class QueryTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void queryListsRowsAndPickingOneFillsTheForm() throws Exception {
		RtxFragmentActivity form = Forms.open("拜访查询", "客户名称");
		Rtx rtx = Forms.rtx(form);
		Forms.type(form, "1", "天河店");
		Forms.menu(form, "查询");
		Host.until("the result list", () -> rtx.quiryResultMore && Forms.shown(form).contains("|天河店  陈副经理  2016-05-20  120|"));
		ListView list = Forms.first(rtx.linearLayout2, ListView.class);
		assertEquals(2, list.getCount());
		list.performItemClick(null, 1, 1);
		Host.idle();
		assertEquals("陈副经理", rtx.getPresenterById("2").getValue());
		assertEquals("120", rtx.getPresenterById("4").getValue());
		assertTrue(Forms.shown(form).contains("|联系人|"));
	}
}
