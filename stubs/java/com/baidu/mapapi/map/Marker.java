// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a point overlay.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

	LatLng position;
	BitmapDescriptor icon;
	String title;
	boolean draggable;

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}
}
