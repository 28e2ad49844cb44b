// Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves: one AMap fix.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	/** 缺少定位权限或无法定位 */
	public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

	String city = "";
	String address = "";
	int errorCode;

	public AMapLocation(String provider) {
		super(provider);
	}

	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}

	/** 0 for a fix. */
	public int getErrorCode() {
		return errorCode;
	}
}
