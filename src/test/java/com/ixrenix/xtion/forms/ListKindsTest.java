package com.ixrenix.xtion.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.widget.TreeNode;
import com.ixrenix.xtion.widget.presenters.FoldListPresenter;
import com.ixrenix.xtion.widget.views.GridListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 折叠列表与过滤栏、格子列表：列出数据源的行；展开一行时其中的文本框显示该行的值，输入后行上的状态随之重算；
 * 搜索框缩小列表；点一格选中、再点取消。
 */
@RunWith(RobolectricTestRunner.class)
public class ListKindsTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void foldListExpandsEditsAndFilters() throws Exception {
		RtxFragmentActivity form = Forms.open("商品盘点", "矿泉水");
		assertTrue(Forms.shown(form).contains("|矿泉水|48|"));
		FoldListPresenter fold = (FoldListPresenter) Forms.rtx(form).getPresenterById("1");
		fold.getView().getListView().expandGroup(0);
		Host.idle();
		EditText qty = Forms.first((android.view.View) Forms.rtx(form).getPresenterById("3").getView(), EditText.class);
		assertEquals("24", qty.getText().toString());
		qty.setText("30");
		Host.idle();
		assertTrue(Forms.shown(form), Forms.shown(form).contains("|矿泉水|60|"));

		Forms.first(fold.getView().getFilterLayoutView(), android.support.v7.widget.SearchView.class).setQuery("薯", false);
		Host.until("the filtered list", () -> !Forms.shown(form).contains("|绿茶|"));
		assertTrue(Forms.shown(form).contains("|薯片|60|"));
	}

	@Test
	public void gridListPicksAndUnpicks() throws Exception {
		RtxFragmentActivity form = Forms.open("商品陈列", "绿茶,3.5");
		GridView grid = ((GridListView) Forms.rtx(form).getPresenterById("1").getView()).getGridView();
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		TreeNode tea = (TreeNode) grid.getAdapter().getItem(1);
		assertTrue(tea.isSelectFocus());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertFalse(tea.isSelectFocus());
	}
}
