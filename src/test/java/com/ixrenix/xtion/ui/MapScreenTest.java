package com.ixrenix.xtion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.BackUpLocationDataDALEx;
import com.ixrenix.xtion.dalex.CollectGisDALEx;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

import ixrenix.software.model.Entity;

/**
 * 地图：打开时定位到设备的位置并标出，也标出备份表中的定位点；长按地图上一点得到它的地址，收藏它，从收藏点列表选它回到地图，再取消收藏。
 */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void mapShowsMyPlaceAndKeepsAFavouritePoint() throws Exception {
		Host.signIn(Host.launch(), "10001", "123456");
		Activity main = Host.follow(ViewPagerIndicatorActivity.class);
		Host.gpsFix(23.1291, 113.2644, 6);
		// 备份表中的一个定位点（微度），备份字段依次为卫星数、基站区域、基站编号、信号强度
		Entity ety = new Entity();
		Entity.GISDataObj gis = ety.new GISDataObj();
		gis.recordtime = new Date();
		gis.source = 0;
		gis.usernumber = 10001;
		gis.latitude = 23130000;
		gis.longitude = 113270000;
		String[] fields = { "7", "1", "2", "80" };
		gis.backupfields = new Entity.DictionaryObj[fields.length];
		for (int i = 0; i < fields.length; i++) {
			gis.backupfields[i] = ety.new DictionaryObj();
			gis.backupfields[i].Itemname = fields[i];
		}
		new BackUpLocationDataDALEx().save(gis);
		final LatLng track = new LatLng(23.13, 113.27);
		Intent intent = new Intent(main, NewMapActivity.class).putExtra("workflowname", "门店地图");
		assertNotNull(main.getPackageManager().resolveActivity(intent, 0));
		ActivityController<NewMapActivity> screen = Robolectric.buildActivity(NewMapActivity.class, intent).setup();
		NewMapActivity map = screen.get();
		final BaiduMap baidu = map.mMapView.getMap();
		final LatLng me = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
				.coord(new LatLng(23.1291, 113.2644)).convert();
		Host.until("the map to centre on the device", () -> near(baidu.getMapStatus().target, me));

		LatLng shop = new LatLng(23.1330, 113.3270);
		String address = "纬度23.133000 经度113.327000";
		PopupWindow pop = pointPopup(baidu, shop, address);
		pop.getContentView().findViewById(R.id.tv_rightmenu).performClick();
		assertEquals(address, new CollectGisDALEx().queryAll().get(0).getAddressName());
		assertTrue(marked(baidu, 65570, shop));

		Host.click(map, R.id.relayout_collect);
		Activity list = Host.follow(NewMapCollectActivity.class);
		ListView points = (ListView) list.findViewById(R.id.lv_collect);
		assertEquals(1, points.getAdapter().getCount());
		points.performItemClick(points.getAdapter().getView(0, null, points), 0, 0);
		assertTrue(list.isFinishing());
		screen.pause().resume();
		Host.until("the favourite, my place and the backed-up point on the map",
				() -> marked(baidu, 65570, shop) && marked(baidu, 65568, me) && marked(baidu, 0, track));
		assertTrue(near(baidu.getMapStatus().target, shop));
		assertEquals("7", new BackUpLocationDataDALEx().queryBackUpBaiDuMapData().get(0).getStarnum());

		pop = pointPopup(baidu, shop, address);
		TextView favourite = (TextView) pop.getContentView().findViewById(R.id.tv_rightmenu);
		assertEquals(map.getString(R.string.ui_n_collected), favourite.getText().toString());
		favourite.performClick();
		assertTrue(new CollectGisDALEx().queryAll().isEmpty());
		assertTrue(!marked(baidu, 65570, shop));
	}

	/** 长按地图上的点，等弹出栏显示它的地址 */
	private static PopupWindow pointPopup(BaiduMap baidu, LatLng point, final String address) throws Exception {
		baidu.longPress(point);
		final PopupWindow[] pop = new PopupWindow[1];
		Host.until("the point's address in a pop-up", () -> (pop[0] = shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow()) != null && pop[0].isShowing()
				&& address.equals(((TextView) pop[0].getContentView().findViewById(R.id.et_info)).getText().toString()));
		return pop[0];
	}

	/** 地图上是否有该类标注（zIndex）在该点 */
	private static boolean marked(BaiduMap baidu, int type, LatLng point) {
		LatLngBounds world = new LatLngBounds.Builder().include(new LatLng(-90, -180)).include(new LatLng(90, 180)).build();
		for (Marker marker : baidu.getMarkersInBounds(world)) {
			if (marker.getZIndex() == type && near(marker.getPosition(), point)) {
				return true;
			}
		}
		return false;
	}

	private static boolean near(LatLng a, LatLng b) {
		return a != null && Math.abs(a.latitude - b.latitude) < 1E-6 && Math.abs(a.longitude - b.longitude) < 1E-6;
	}
}
