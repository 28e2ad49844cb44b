/*
 * Keeps a caller-managed list of map overlay options that getOverlayOptions returns, and turns
 * clicks on one kind of marker into handler messages. Callers set the handler with setMsgHandler
 * and fill or replace the list through the add, remove, clear and set methods.
 */
package com.ixrenix.xtion.ui.map;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;

import java.util.ArrayList;
import java.util.List;

public class MyOverlayManager extends OverlayManager {
	private BaiduMap mBaiduMap;

	private List<OverlayOptions> OverlayptList = new ArrayList<OverlayOptions>();
	private Handler mhandler = null;// 处理消息

	public MyOverlayManager(BaiduMap baiduMap) {
		super(baiduMap);
		mBaiduMap = baiduMap;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		
		// 标记类型保存在zIndex中
		int nMarkerType = marker.getZIndex();

		// Only markers whose z-index is 65571 are reported: their "marker_data" extra and the type
		// go into message 65572, so such markers need extra info and a handler must be set. Other
		// markers do nothing, yet true is returned for every marker.
		if (nMarkerType == 65571) {


			Bundle data = new Bundle();

			data.putSerializable("marker_data", marker.getExtraInfo().getSerializable("marker_data"));
			data.putInt("markerType", nMarkerType);

			Message msg = mhandler.obtainMessage();
			msg.what = 65572;
			msg.setData(data);
			msg.sendToTarget();
		}

		return true;
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {

		return OverlayptList;
	}

	public void setMsgHandler(Handler handler) {
		mhandler = handler;

	}

	public void setOverlayOptions(List<OverlayOptions> optionsList) {
		// Keeps the caller's list itself, so later add, remove and clear calls change that list.
		OverlayptList = optionsList;
	}

	public void clearOverlayOptions() {
		OverlayptList.clear();
	}

	public void addItem(OverlayOptions ops) {
		OverlayptList.add(ops);
	}

	public void removeItem(OverlayOptions ops) {
		OverlayptList.remove(ops);
	}

}
