// Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves: the location client.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.Locale;

/**
 * Has no positioning service of its own: each start reports once, on the main thread, the last
 * location the device's LocationManager knows (GPS first, then network), in the SDK's GCJ-02
 * coordinates, with an address made from them. Without one, or without the permission, it reports
 * error code 12 and no coordinates.
 */
public class AMapLocationClient {

	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private boolean started;

	public AMapLocationClient(Context context) {
		this.context = context;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void startLocation() {
		started = true;
		final AMapLocation location = lastKnownLocation();
		handler.post(new Runnable() {
			@Override
			public void run() {
				AMapLocationListener l = listener;
				if (started && l != null) {
					l.onLocationChanged(location);
				}
			}
		});
	}

	public void stopLocation() {
		started = false;
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	private AMapLocation lastKnownLocation() {
		AMapLocation location = new AMapLocation(LocationManager.NETWORK_PROVIDER);
		location.errorCode = AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION;
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location fix = lm == null ? null : lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (fix == null && lm != null) {
				fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (fix != null) {
				location.set(fix);
				// 设备的 WGS-84 坐标先换成百度 BD-09，再去掉百度的偏移得 GCJ-02
				LatLng bd = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
						.coord(new LatLng(fix.getLatitude(), fix.getLongitude())).convert();
				double x = bd.longitude - 0.0065;
				double y = bd.latitude - 0.006;
				double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
				double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
				location.setLongitude(z * Math.cos(theta));
				location.setLatitude(z * Math.sin(theta));
				location.errorCode = 0;
				location.address = String.format(Locale.US, "纬度%.6f 经度%.6f", location.getLatitude(), location.getLongitude());
			}
		} catch (SecurityException e) {
			// 没有定位权限：错误码 12
		}
		return location;
	}
}
