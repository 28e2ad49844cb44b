// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a transit route search request.
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption extends RoutePlanOption<TransitRoutePlanOption> {

	String city;

	public TransitRoutePlanOption city(String city) {
		this.city = city;
		return this;
	}
}
