// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: the geocoder.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

/**
 * Has no address data: a reverse geocode answers, on the main thread, with an address made from
 * the coordinates it was given ("纬度23.123456 经度113.123456"), also put in the street field.
 */
public class GeoCoder {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile OnGetGeoCoderResultListener listener;
	private volatile boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** False, and no answer, without a location or after destroy. */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (destroyed || option == null || option.location == null) {
			return false;
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.address = String.format(Locale.US, "纬度%.6f 经度%.6f", option.location.latitude, option.location.longitude);
		result.addressDetail.street = result.address;
		handler.post(new Runnable() {
			@Override
			public void run() {
				OnGetGeoCoderResultListener l = listener;
				if (!destroyed && l != null) {
					l.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	/** Drops answers that have not been delivered yet. */
	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
