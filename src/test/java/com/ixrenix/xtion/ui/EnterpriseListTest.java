package com.ixrenix.xtion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ixrenix.software.easyinfo.dc.model.ContactDALEx;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.model.Entity;
import server.StandInServer;

/**
 * 企业列表：下载、上传企业通讯录；经企业信息页把另一个企业设为默认企业，重新登录后在该企业下，业务页列出它的单据。
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseListTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void downloadUploadAndSwitchTheDefaultEnterprise() throws Exception {
		ViewPagerIndicatorActivity main = Host.signInToMain("10004", "654321");
		assertEquals(1009001, AppContext.getInstance().getDefaultEnterprise());
		Host.click(main, R.id.tv_change_enterprise);
		final EnterpriseListActivity list = Host.follow(EnterpriseListActivity.class);
		final ListView rows = downloadedList(list);

		Host.menu(list, 9);
		Host.press(Host.dialog(list.getString(R.string.ui_ela_upload_enterprise_success)), DialogInterface.BUTTON_POSITIVE);
		assertEquals(3, StandInServer.rows("contacts", "usernumber", "10004", "teamname", "ENTERPRISE_TEAM").size());
		for (Entity.ContactObj c : ContactDALEx.getPersonalContacts("10004", 1)) {
			assertEquals(1, c.syncstatus);
		}

		rows.getAdapter().getView(row(rows, 1009529), null, rows).findViewById(R.id.contextbtn).performClick();
		ContactInfoActivity info = Host.follow(ContactInfoActivity.class);
		assertEquals("体验企业", ((TextView) info.findViewById(R.id.contact_info_name)).getText().toString());
		Host.click(info, R.id.set_default_en);
		shadowOf(list).receiveResult(info.getIntent(), Activity.RESULT_OK, shadowOf(info).getResultIntent());
		Host.press(Host.dialog(list.getString(R.string.ui_ela_setting_default_enterprise)), DialogInterface.BUTTON_POSITIVE);

		Host.signIn(Host.follow(LoginActivity.class), "10004", "654321");
		ViewPagerIndicatorActivity again = Host.follow(ViewPagerIndicatorActivity.class);
		assertEquals(1009529, AppContext.getInstance().getDefaultEnterprise());
		Host.openForm(again, "体验拜访");
	}

	/** 点当前的默认企业：只提示它已是默认企业，不退出登录 */
	@Test
	public void tappingTheDefaultEnterpriseKeepsTheUserSignedIn() throws Exception {
		ViewPagerIndicatorActivity main = Host.signInToMain("10004", "654321");
		Host.click(main, R.id.tv_change_enterprise);
		EnterpriseListActivity list = Host.follow(EnterpriseListActivity.class);
		ListView rows = downloadedList(list);

		shadowOf(rows).performItemClick(row(rows, 1009001));
		Host.press(Host.dialog(list.getString(R.string.ui_ela_default_enterprise)), DialogInterface.BUTTON_POSITIVE);
		Host.settle();
		assertFalse(list.isFinishing());
		assertEquals(1009001, AppContext.getInstance().getDefaultEnterprise());
	}

	/** 等企业列表出现，再从菜单下载通讯录中的企业，直到列出 3 家 */
	private static ListView downloadedList(EnterpriseListActivity list) throws Exception {
		final ViewGroup body = (ViewGroup) list.findViewById(R.id.my_body);
		Host.until("the enterprise list", () -> body.getChildCount() == 1);
		final ListView rows = (ListView) body.getChildAt(0);
		final ListAdapter loaded = rows.getAdapter();
		Host.menu(list, 8);
		Host.until("the downloaded list", () -> rows.getAdapter() != loaded && rows.getAdapter().getCount() == 3);
		return rows;
	}

	private static int row(ListView rows, int enterprise) {
		int row = 0;
		while (((Entity.ContactObj) rows.getAdapter().getItem(row)).contactnumber != enterprise) {
			row++;
		}
		return row;
	}
}
