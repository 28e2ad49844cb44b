// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a driving route search result.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.TaxiInfo;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteResult extends SearchResult {

	private final List<DrivingRouteLine> routeLines = new ArrayList<DrivingRouteLine>();
	final List<TaxiInfo> taxiInfos = new ArrayList<TaxiInfo>();

	public List<DrivingRouteLine> getRouteLines() {
		return routeLines;
	}

	/** The taxi fare of each route line, in the same order. */
	public List<TaxiInfo> getTaxiInfos() {
		return taxiInfos;
	}
}
