package com.ixrenix.xtion.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.data.MapOverlayInfo;
import com.ixrenix.xtion.ui.map.MyOverlayManager;
import com.ixrenix.xtion.util.MapPointUtil;
import com.ixrenix.xtion.widget.presenters.NormalListPresenter;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 在地图上显示表单列表（门店列表）的页面，由链接控件放入 RtxFragmentActivity 的 rtx_main 中
 */
public class ListMapFragment extends Fragment {

	/** 标题栏显示的标题 */
	public String title;

	private Rtx rtx;
	private MapView mMapView;

	public ListMapFragment() {
	}

	public static ListMapFragment newInstance(Rtx rtx) {
		ListMapFragment fragment = new ListMapFragment();
		fragment.rtx = rtx;
		fragment.title = rtx != null ? rtx.getTitle() : null;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listmap_fragment, container, false);
		mMapView = (MapView) view.findViewById(R.id.list_map_view);
		// 列表中有坐标（xwlat/xwlon 或 storelat/storelng）的行各为一个标注，标题为行的第一项，地图缩放到能看见全部
		if (rtx != null && rtx.normalListPresenter != null) {
			NormalListPresenter list = rtx.normalListPresenter;
			MapPointUtil points = new MapPointUtil();
			points.setMapPointData(list.getvList(), list.getTi(), list.getKey());
			BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_outside);
			MyOverlayManager overlays = new MyOverlayManager(mMapView.getMap());
			for (MapOverlayInfo point : points.getAllGisData()) {
				overlays.addItem(new MarkerOptions().position(new LatLng(point.getLatitude(), point.getLongitude()))
						.icon(icon).title(point.getName()));
			}
			overlays.addToMap();
			overlays.zoomToSpan();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	@Override
	public void onPause() {
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}
		super.onDestroyView();
	}
}
