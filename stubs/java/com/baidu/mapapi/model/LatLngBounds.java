// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a rectangle of coordinates.
package com.baidu.mapapi.model;

public final class LatLngBounds {

	public final LatLng northeast;
	public final LatLng southwest;

	private LatLngBounds(LatLng northeast, LatLng southwest) {
		this.northeast = northeast;
		this.southwest = southwest;
	}

	/** The middle of the rectangle. */
	public LatLng getCenter() {
		return new LatLng((northeast.latitude + southwest.latitude) / 2, (northeast.longitude + southwest.longitude) / 2);
	}

	/** Grows a rectangle around the points included. */
	public static final class Builder {

		private double north = -90;
		private double south = 90;
		private double east = -180;
		private double west = 180;
		private boolean empty = true;

		public Builder include(LatLng point) {
			if (point != null) {
				north = Math.max(north, point.latitude);
				south = Math.min(south, point.latitude);
				east = Math.max(east, point.longitude);
				west = Math.min(west, point.longitude);
				empty = false;
			}
			return this;
		}

		/** Null when no point was included. */
		public LatLngBounds build() {
			if (empty) {
				return null;
			}
			return new LatLngBounds(new LatLng(north, east), new LatLng(south, west));
		}
	}
}
