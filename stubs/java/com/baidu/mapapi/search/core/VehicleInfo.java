// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: the bus or subway line of a transit step.
package com.baidu.mapapi.search.core;

public class VehicleInfo {

	private String title = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
