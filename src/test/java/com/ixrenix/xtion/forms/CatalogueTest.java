package com.ixrenix.xtion.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;

import ixrenix.software.model.Entity.DirectoryObj;
import ixrenix.software.model.Entity.WorkflowObj;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 业务目录：登录后业务页列出服务器上的目录与单据，点单据打开表单。
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void catalogueOpensAForm() throws Exception {
		Host.signIn(Host.launch(), "10001", "123456");
		Activity main = Host.follow(ViewPagerIndicatorActivity.class);
		final ExpandableListView list = (ExpandableListView) main.findViewById(R.id.bhf_list);
		Host.until("the catalogue", () -> list.getExpandableListAdapter().getGroupCount() > 0);
		assertEquals("销售管理", ((DirectoryObj) list.getExpandableListAdapter().getGroup(0)).nodename);
		assertEquals("客户拜访", ((WorkflowObj) list.getExpandableListAdapter().getChild(0, 0)).workflowname);
		list.performItemClick(null, 1, 1);
		RtxFragmentActivity form = Host.follow(RtxFragmentActivity.class);
		Host.until("the form", () -> texts(form.getWindow().getDecorView()).contains("客户名称"));
		assertTrue(texts(form.getWindow().getDecorView()).contains("|客户拜访|"));
	}

	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView && v.isShown()) {
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
