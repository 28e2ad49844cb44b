// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a change of the map's status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A new centre, a new zoom, or both; what it leaves null or NaN stays as it was.
 */
public final class MapStatusUpdate {

	private final LatLng target;
	private final float zoom;

	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	MapStatus applyTo(MapStatus status) {
		return new MapStatus(target != null ? target : status.target, Float.isNaN(zoom) ? status.zoom : zoom);
	}
}
