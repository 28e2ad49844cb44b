// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: the taxi fare of a route.
package com.baidu.mapapi.search.core;

public class TaxiInfo {

	private float totalPrice;

	/** In yuan. */
	public float getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}
}
