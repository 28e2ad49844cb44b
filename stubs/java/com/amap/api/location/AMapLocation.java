// Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves: one AMap fix.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private String city = "";
	private String address = "";

	public AMapLocation(String provider) {
		super(provider);
	}

	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}
}
