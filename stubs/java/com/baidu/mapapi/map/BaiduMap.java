// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: the map model behind a MapView.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the overlays, the shown info window and the status (centre, zoom). It draws no tiles.
 * Status changes are reported to the status listener at once; the loaded callback runs on the
 * main thread once it is set. A touch on the map reaches it through longPress and tapMarker,
 * which stand for what the SDK's view does with the touch.
 */
public class BaiduMap {

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng latLng);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnPolylineClickListener {
		boolean onPolylineClick(Polyline polyline);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	/** 默认中心点：北京，缩放级别 12 */
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
	private InfoWindow infoWindow;
	private boolean buildingsEnabled = true;
	private OnMapLongClickListener longClickListener;
	private OnMapClickListener clickListener;
	private OnMarkerClickListener markerClickListener;
	private OnPolylineClickListener polylineClickListener;
	private OnMapStatusChangeListener statusChangeListener;

	BaiduMap() {
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	private void changeStatus(MapStatusUpdate update) {
		if (update == null) {
			return;
		}
		OnMapStatusChangeListener listener = statusChangeListener;
		if (listener != null) {
			listener.onMapStatusChangeStart(status);
		}
		status = update.applyTo(status);
		if (listener != null) {
			listener.onMapStatusChange(status);
			listener.onMapStatusChangeFinish(status);
		}
	}

	/** The markers on the map inside the bounds. */
	public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				LatLng p = ((Marker) overlay).position;
				if (p != null && bounds != null && p.latitude <= bounds.northeast.latitude
						&& p.latitude >= bounds.southwest.latitude && p.longitude <= bounds.northeast.longitude
						&& p.longitude >= bounds.southwest.longitude) {
					markers.add((Marker) overlay);
				}
			}
		}
		return markers;
	}

	/** A long press on the map at the point. */
	public void longPress(LatLng point) {
		if (longClickListener != null) {
			longClickListener.onMapLongClick(point);
		}
	}

	/** A tap on a marker of this map; false when nothing handled it. */
	public boolean tapMarker(Marker marker) {
		return overlays.contains(marker) && markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}

	public void setBuildingsEnabled(boolean enabled) {
		this.buildingsEnabled = enabled;
	}

	public Overlay addOverlay(OverlayOptions options) {
		if (options == null) {
			return null;
		}
		Overlay overlay = options.createOverlay();
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		for (Overlay overlay : overlays) {
			overlay.map = null;
		}
		overlays.clear();
		infoWindow = null;
	}

	public void showInfoWindow(InfoWindow window) {
		this.infoWindow = window;
	}

	public void hideInfoWindow() {
		this.infoWindow = null;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		this.longClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		this.clickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.markerClickListener = listener;
	}

	public void setOnPolylineClickListener(OnPolylineClickListener listener) {
		this.polylineClickListener = listener;
	}

	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		if (callback == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onMapLoaded();
			}
		});
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		this.statusChangeListener = listener;
	}
}
