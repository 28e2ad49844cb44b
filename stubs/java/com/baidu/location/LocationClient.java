// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: the location client.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Has no positioning service of its own: each request reports, on the main thread, the last
 * location the device's LocationManager knows (GPS first, then network). Without one, or
 * without the permission, it reports a location of type TypeCriteriaException, as the SDK does
 * when it cannot locate.
 */
public class LocationClient {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		report();
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}

	/** 0 when the request was taken, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		report();
		return 0;
	}

	private void report() {
		BDLocation found = lastKnownLocation();
		if (found == null) {
			found = new BDLocation();
			found.locType = BDLocation.TypeCriteriaException;
		}
		final BDLocation location = found;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	private BDLocation lastKnownLocation() {
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (lm == null) {
				return null;
			}
			Location fix = null;
			int type = BDLocation.TypeGpsLocation;
			if (option.openGps) {
				fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (fix == null) {
				fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				type = BDLocation.TypeNetWorkLocation;
			}
			if (fix == null) {
				return null;
			}
			BDLocation location = new BDLocation();
			LatLng point = new LatLng(fix.getLatitude(), fix.getLongitude());
			if ("bd09ll".equalsIgnoreCase(option.coorType)) {
				point = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(point).convert();
			}
			location.latitude = point.latitude;
			location.longitude = point.longitude;
			location.radius = fix.hasAccuracy() ? fix.getAccuracy() : 0f;
			location.locType = type;
			location.city = "";
			location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(fix.getTime()));
			if (type == BDLocation.TypeGpsLocation && fix.getExtras() != null) {
				location.satelliteNumber = fix.getExtras().getInt("satellites");
			}
			if (option.isNeedAddress) {
				location.addrStr = String.format(Locale.US, "纬度%.6f 经度%.6f", point.latitude, point.longitude);
			}
			return location;
		} catch (SecurityException e) {
			return null;
		}
	}
}
