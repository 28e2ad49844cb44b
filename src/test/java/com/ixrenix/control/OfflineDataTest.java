package com.ixrenix.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.EnterpriseDataDALEx;
import com.ixrenix.xtion.ui.OfflineDataTestActivity;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ixrenix.software.easyinfo.dc.RichTextDB;

@RunWith(RobolectricTestRunner.class)
public class OfflineDataTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void signingInDownloadsTheOfflineDataIntoLocalTables() throws Exception {
		Host.signIn(Host.launch(), "10001", "123456");
		Host.follow(ViewPagerIndicatorActivity.class);
		Host.until("offline data imported", () -> OffLineDataManager.readAllData(new EnterpriseDataDALEx()).size() == 2
				&& OffLineDataManager.getDownloadListStatus());
		assertEquals(2, RichTextDB.readDataSource(10001, "查询商品列表").Values.length);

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
	}
}
