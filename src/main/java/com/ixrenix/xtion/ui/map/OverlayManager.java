package com.ixrenix.xtion.ui.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组覆盖物的管理：子类给出覆盖物选项，本类负责加到地图、从地图移除和缩放到能看见全部标注
 */
public abstract class OverlayManager {

	protected BaiduMap mBaiduMap;
	private List<Overlay> mOverlayList = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	/** 要加到地图上的覆盖物 */
	public abstract List<OverlayOptions> getOverlayOptions();

	public abstract boolean onMarkerClick(Marker marker);

	public abstract boolean onPolylineClick(Polyline polyline);

	/**
	 * 先移除本管理器加过的覆盖物，再把 getOverlayOptions 的全部加到地图
	 */
	public final void addToMap() {
		if (mBaiduMap == null) {
			return;
		}
		removeFromMap();
		List<OverlayOptions> options = getOverlayOptions();
		if (options != null) {
			for (OverlayOptions option : options) {
				Overlay overlay = mBaiduMap.addOverlay(option);
				if (overlay != null) {
					mOverlayList.add(overlay);
				}
			}
		}
	}

	/**
	 * 移除本管理器加到地图上的覆盖物
	 */
	public final void removeFromMap() {
		for (Overlay overlay : mOverlayList) {
			overlay.remove();
		}
		mOverlayList.clear();
	}

	/**
	 * 缩放地图，使全部标注都在视野内
	 */
	public void zoomToSpan() {
		if (mBaiduMap == null) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		boolean hasMarker = false;
		for (Overlay overlay : mOverlayList) {
			if (overlay instanceof Marker) {
				builder.include(((Marker) overlay).getPosition());
				hasMarker = true;
			}
		}
		if (hasMarker) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
		}
	}
}
