// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: the state of one offline city.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {

	public String cityName;
}
