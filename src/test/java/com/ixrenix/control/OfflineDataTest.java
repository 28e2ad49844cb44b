package com.ixrenix.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.EnterpriseDataDALEx;
import com.ixrenix.xtion.ui.OfflineDataTestActivity;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.util.NetworkInfoReceiver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.dc.RichTextDB;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.UserAccount;
import ixrenix.software.model.Entity;

/**
 * 企业离线数据：登录后业务页下载数据源定义与离线数据文件，导入本地表；离线数据测试页列出文件并取到下载地址；
 * 断网后表单的下拉框读本地表。再次下载只取上次导入之后的变化，按主键替换或删除。
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineDataTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void signingInDownloadsTheOfflineDataIntoLocalTables() throws Exception {
		Host.signIn(Host.launch(), "10001", "123456");
		Activity main = Host.follow(ViewPagerIndicatorActivity.class);
		Host.until("offline data imported", () -> OffLineDataManager.readAllData(new EnterpriseDataDALEx()).size() == 2
				&& OffLineDataManager.getDownloadListStatus());
		assertEquals(2, RichTextDB.readDataSource(10001, "查询商品列表").Values.length);
		assertEquals(2, RichTextDB.getLocalOfflineDataNum("查询商品列表"));

		OfflineDataTestActivity screen = Robolectric.buildActivity(OfflineDataTestActivity.class).setup().get();
		final RecyclerView list = (RecyclerView) screen.findViewById(R.id.file_list);
		shadowOf(screen).clickMenuItem(242);
		Host.until("the file list", () -> list.getAdapter().getItemCount() == 2);
		shadowOf(screen).clickMenuItem(241);
		Host.until("both files reachable", () -> {
			list.measure(0, 0);
			list.layout(0, 0, 480, 800);
			int reachable = 0;
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView text = (TextView) list.getChildAt(i).findViewById(R.id.reachable);
				reachable += "文件可访问".equals(text.getText().toString()) ? 1 : 0;
			}
			return reachable == 2;
		});
		shadowOf(screen).clickMenuItem(241);

		// 断网（系统把网络变化交给程序的 NetworkInfoReceiver），再从业务页打开用商品资料的表单
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		new NetworkInfoReceiver().onReceive(main, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertFalse(AppContext.getInstance().isOnLine());
		ExpandableListView catalogue = (ExpandableListView) main.findViewById(R.id.bhf_list);
		int child = 0;
		while (!"商品订货".equals(((Entity.WorkflowObj) catalogue.getExpandableListAdapter().getChild(0, child)).workflowname)) {
			child++;
		}
		catalogue.performItemClick(null, 1 + child, 1 + child);
		RtxFragmentActivity form = Host.follow(RtxFragmentActivity.class);
		Host.until("the products in the drop-down", () -> "请选择|洗衣液|牙膏|".equals(options(form.getWindow().getDecorView())));
	}

	/** 界面上下拉框的选项 */
	private static String options(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof Spinner && ((Spinner) v).getAdapter() != null) {
			for (int i = 0; i < ((Spinner) v).getAdapter().getCount(); i++) {
				sb.append(((Spinner) v).getAdapter().getItem(i)).append('|');
			}
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(options(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	@Test
	public void changesSinceTheLastImportReplaceAndDeleteRowsByKey() throws Exception {
		Host.launch();
		new UserAccount().loginbymobile(true, "10001", "123456");
		AppContext.getInstance().setDefaultEnterprise(1009001);
		final EnterpriseDataDALEx dalex = new EnterpriseDataDALEx();
		OffLineDataManager.updateOfflineData(1009001);
		Host.until("the full import", OffLineDataManager::getDownloadListStatus);
		assertTrue("unchanged data is not fetched again", OffLineDataManager.readLocalData(dalex, true).isEmpty());

		// 本地：牙膏的旧名称，以及服务器上其后删除的香皂
		String[] titles = { "keyid", "productcode", "productname" };
		RichTextDB.writeDataIntoTable("查询商品列表", titles, Arrays.<String[]> asList(
				new String[] { "21d0a99f-d554-4b41-9029-bec54ec9c7cc", "P003", "香皂" }));
		EtionDB.get().update("update DB_10001查询商品列表 set productname=? where productcode=?", new Object[] { "旧牙膏", "P002" });
		String file = "f0fdb1cb-1f8d-437b-94bf-afaaffbc04e3";
		dalex.updateDataFile("update " + dalex.TAB_NAME + " set changetime=?, downflag=? where fileid=?",
				new Object[] { "2016-05-11 00:00:00", "0", file });
		OffLineDataManager.downloadAll(OffLineDataManager.readLocalData(dalex, true), dalex);
		Host.until("the changes imported", OffLineDataManager::getDownloadListStatus);

		List<String> names = new ArrayList<String>();
		for (Entity.RowObj row : RichTextDB.readDataSource(10001, "查询商品列表").Values) {
			names.add(row.Values[1].Itemname + row.Values[2].Itemname);
		}
		assertEquals(Arrays.asList("P001洗衣液", "P002牙膏"), names);
	}
}
