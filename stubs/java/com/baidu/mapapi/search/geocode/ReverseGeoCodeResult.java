// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a reverse geocoding result.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

	public static class AddressComponent {
		public String city = "";
		public String district = "";
		public String street = "";
		public String streetNumber = "";
	}

	String address = "";
	AddressComponent addressDetail = new AddressComponent();

	public String getAddress() {
		return address;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}
}
