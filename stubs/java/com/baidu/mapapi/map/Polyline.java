// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a line overlay.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {

	List<LatLng> points;
	int width;
	int color;
	BitmapDescriptor customTexture;
}
