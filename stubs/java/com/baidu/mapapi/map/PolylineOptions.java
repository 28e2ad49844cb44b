// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: builds a line.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {

	private List<LatLng> points = new ArrayList<LatLng>();
	private int width = 5;
	private int color = 0xFF000000;
	private BitmapDescriptor customTexture;

	public PolylineOptions width(int width) {
		this.width = width;
		return this;
	}

	public PolylineOptions customTexture(BitmapDescriptor customTexture) {
		this.customTexture = customTexture;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	/** Copies the list, so later changes to the caller's list do not move the line. */
	public PolylineOptions points(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
		return this;
	}

	@Override
	Overlay createOverlay() {
		Polyline line = new Polyline();
		line.points = points;
		line.width = width;
		line.color = color;
		line.customTexture = customTexture;
		return line;
	}
}
