package com.ixrenix.xtion.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.ListMapFragment;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.util.MapPointUtil;
import com.ixrenix.xtion.widget.TreeNode;
import com.ixrenix.xtion.widget.presenters.IPresenter;
import com.ixrenix.xtion.widget.presenters.LinkLablePresenter;
import com.ixrenix.xtion.widget.views.LinkLabelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

/**
 * 表单的列表在地图上：点门店列表的“在地图上查看”链接打开列表地图，每个门店为一个标注。
 */
@RunWith(RobolectricTestRunner.class)
public class ListMapTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void storeListLinkShowsTheStoresOnAMap() throws Exception {
		Host.signIn(Host.launch(), "10001", "123456");
		Rtx form = Host.openForm(Host.follow(ViewPagerIndicatorActivity.class), "门店地图");
		// 列表自己读取数据源的行：每个门店一行
		Host.until("the store list", () -> form.normalListPresenter.getvList().size() == 2);
		for (IPresenter presenter : form.getAllPrsenters()) {
			if (presenter instanceof LinkLablePresenter) {
				((LinkLabelView) presenter.getView()).getTextView().performClick();
			}
		}
		final RtxFragmentActivity page = (RtxFragmentActivity) form.getContext();
		Host.until("the list map", () -> page.getCurrentFragment() instanceof ListMapFragment);
		Host.settle();
		BaiduMap map = ((MapView) page.getCurrentFragment().getView().findViewById(R.id.list_map_view)).getMap();
		LatLngBounds all = new LatLngBounds.Builder().include(new LatLng(-90, -180)).include(new LatLng(90, 180)).build();
		List<Marker> markers = map.getMarkersInBounds(all);
		assertEquals(2, markers.size());
		List<String> titles = new ArrayList<String>();
		for (Marker marker : markers) {
			titles.add(marker.getTitle() + " " + marker.getPosition().latitude + "," + marker.getPosition().longitude);
		}
		assertTrue(titles.toString(), titles.contains("天河店 23.133,113.327") && titles.contains("越秀店 23.126,113.269"));
		// 地图缩放到能看见全部门店：中心在两店之间
		assertEquals(23.1295, map.getMapStatus().target.latitude, 1E-6);
	}

	/** 没有坐标的门店不上地图，即使它前面的门店有坐标 */
	@Test
	public void aStoreWithoutCoordinatesIsLeftOffTheMap() {
		Vector<TreeNode> stores = new Vector<TreeNode>();
		stores.add(store(field("storelat", "23.133"), field("storelng", "113.327")));
		stores.add(store(field("Address", "新店")));
		MapPointUtil points = new MapPointUtil();
		points.setMapPointData(stores, "", "id");
		assertEquals(1, points.getAllGisData().size());
	}

	private static TreeNode store(Entity.DictionaryObj... fields) {
		TreeNode node = new TreeNode();
		node.setField(fields);
		return node;
	}

	private static Entity.DictionaryObj field(String code, String name) {
		Entity.DictionaryObj field = new Entity().new DictionaryObj();
		field.Itemcode = code;
		field.Itemname = name;
		return field;
	}
}
