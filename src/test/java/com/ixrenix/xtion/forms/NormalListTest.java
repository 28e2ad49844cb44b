package com.ixrenix.xtion.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ixrenix.control.Handle;
import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.widget.views.NormalListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * 普通列表：按类别分组并在组后显示小计，每行附加金额；必选而未选时提示；搜索后勾选一行，提交后服务器的订单中是它。
 */
@RunWith(RobolectricTestRunner.class)
public class NormalListTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void groupsStatisticsSearchPickAndSubmit() throws Exception {
		RtxFragmentActivity form = Forms.open("商品选购", "矿泉水");
		String shown = Forms.shown(form);
		assertTrue(shown, shown.contains("|饮料||矿泉水|550ml|48|"));
		assertTrue(shown, shown.contains("|小计：36 件，2 种|零食|"));

		Forms.menu(form, "提交");
		Host.press(Host.dialog("请在列表中选择"), DialogInterface.BUTTON_POSITIVE);
		assertTrue(Handle.send.isEmpty());

		NormalListView list = (NormalListView) Forms.rtx(form).getPresenterById("1").getView();
		list.getSearchView().setQuery("薯", false);
		Host.idle();
		assertFalse(Forms.shown(form).contains("|矿泉水|"));
		Forms.first(row(list.getListView(), "薯片"), CheckBox.class).performClick();
		Forms.menu(form, "提交");
		Host.until("the order on the server", () -> StandInServer.rows("sfa_t_order", "products", "p03").size() == 1);
	}

	@Test
	public void aCheckedRowStaysCheckedWhenTheListRedraws() throws Exception {
		RtxFragmentActivity form = Forms.open("商品选购", "矿泉水");
		NormalListView list = (NormalListView) Forms.rtx(form).getPresenterById("1").getView();
		Forms.first(row(list.getListView(), "矿泉水"), CheckBox.class).performClick();
		list.getSearchView().setQuery("矿", false);
		Host.idle();
		assertTrue(Forms.first(row(list.getListView(), "矿泉水"), CheckBox.class).isChecked());
	}

	/** 列表中显示 text 的一行 */
	static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Forms.texts(list.getChildAt(i)).contains("|" + text + "|")) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}
}
