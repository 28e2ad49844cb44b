package com.ixrenix.xtion.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.widget.presenters.LocationPresenter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;
import server.StandInServer;

/**
 * 表单的定位控件：打开时定位（设备还没有位置时失败，必填检查拦下提交），按“重新定位”定到设备的 GPS 位置，
 * 显示地址与卫星数，值为 WGS-84 的"经度,纬度"，位置上报到服务器；保存的值可恢复。
 */
@RunWith(RobolectricTestRunner.class)
public class LocationControlTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void locationControlLocatesShowsAndUploads() throws Exception {
		Host.signIn(Host.launch(), "10001", "123456");
		Rtx form = Host.openForm(Host.follow(ViewPagerIndicatorActivity.class), "门店签到");
		final LocationPresenter place = (LocationPresenter) form.locatePresenters.get(0);
		Host.until("the first location to fail", () -> form.getContext().getString(R.string.location_failure)
				.equals(place.getView().getStatusView().getText().toString()));
		assertTrue(place.showSubmitTips(1));
		assertEquals("", place.getValue());

		// 服务器替身在各测试间保留，可能已有 10001 的位置：只看本测试上传的
		int before = StandInServer.rows("gis", "usernumber", "10001").size();
		Host.gpsFix(23.1291, 113.2644, 6);
		place.getView().getRelocateBtn().performClick();
		final LatLng bd = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
				.coord(new LatLng(23.1291, 113.2644)).convert();
		String address = String.format("纬度%.6f 经度%.6f", bd.latitude, bd.longitude);
		Host.until("the address", () -> address.equals(place.getView().getAddressView().getText().toString()));
		assertTrue(place.getView().getStatusView().getText().toString().endsWith("卫星6颗"));
		String[] value = ((String) place.getValue()).split(",");
		assertEquals(113.2644, Double.parseDouble(value[0]), 1E-6);
		assertEquals(23.1291, Double.parseDouble(value[1]), 1E-6);
		assertFalse(place.showSubmitTips(1));
		Host.until("the fix at the server", () -> StandInServer.rows("gis", "usernumber", "10001").size() == before + 1);
		Map<String, String> gis = StandInServer.rows("gis", "usernumber", "10001").get(before);
		assertEquals((int) (bd.latitude * 1000000), Integer.parseInt(gis.get("latitude")));

		Entity.DictionaryObj saved = new Entity().new DictionaryObj();
		saved.Itemname = "113.3270,23.1330";
		place.setValue(saved);
		assertEquals("113.327,23.133", place.getValue());
	}
}
