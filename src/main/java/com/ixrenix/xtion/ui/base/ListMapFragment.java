package com.ixrenix.xtion.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapView;
import com.ixrenix.xtion.R;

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
		// TODO(maps) 把 rtx.normalListPresenter.vList 中各行的位置作为标注加到地图上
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
