package com.ixrenix.xtion.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.ContactEnterpriseDetailActivity;
import com.ixrenix.xtion.ui.OrganizationStructActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 组织架构：从企业通讯录打开，左侧为部门（选中的一项不带人数），右侧为所选部门的下级部门（带各级人数）与人员；
 * 点右侧的部门进入下一层，返回键回到上一层，点人员打开其详情。
 */
@RunWith(RobolectricTestRunner.class)
public class OrganizationChartTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void departmentsAndPeopleStepInAndBackThenOpenAPerson() throws Exception {
		Activity main = AddressBookTest.signInAndOpen("10001");
		Host.click(main, R.id.rt_group);
		OrganizationStructActivity chart = Host.follow(OrganizationStructActivity.class);
		final ViewFlipper flipper = (ViewFlipper) chart.findViewById(R.id.viewFlipper);
		Host.until("the organisation chart", () -> list(flipper, R.id.lv_right).getCount() > 0);
		assertEquals("华南贸易", rows(list(flipper, R.id.lv_left)));
		assertEquals("销售部( 7) 财务部( 3) 行政部( 3) 郭鹏", rows(list(flipper, R.id.lv_right)));

		shadowOf(list(flipper, R.id.lv_right)).performItemClick(0);
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals("销售部 财务部( 3) 行政部( 3)", rows(list(flipper, R.id.lv_left)));
		assertEquals("华南区( 4) 张伟 孙丽 马超", rows(list(flipper, R.id.lv_right)));

		chart.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, flipper.getChildCount());
		assertEquals("销售部( 7) 财务部( 3) 行政部( 3) 郭鹏", rows(list(flipper, R.id.lv_right)));

		shadowOf(list(flipper, R.id.lv_right)).performItemClick(3);
		Activity detail = Host.follow(ContactEnterpriseDetailActivity.class);
		assertEquals("郭鹏", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("13800000018", ((TextView) detail.findViewById(R.id.tv_mobilephone)).getText().toString());
	}

	/** 当前显示的一层中的左侧或右侧列表 */
	private static ListView list(ViewFlipper flipper, int id) {
		return (ListView) flipper.getCurrentView().findViewById(id);
	}

	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView title = (TextView) adapter.getView(i, null, list).findViewById(R.id.tv_title);
			sb.append(sb.length() > 0 ? " " : "").append(title.getText());
		}
		return sb.toString();
	}
}
