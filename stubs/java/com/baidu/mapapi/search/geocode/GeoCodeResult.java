// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a geocoding result.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
