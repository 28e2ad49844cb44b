// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: one step of a route.
package com.baidu.mapapi.search.core;

public class RouteStep {

	private int distance;
	private int duration;
	private String instructions = "";

	/** In metres. */
	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	/** In seconds. */
	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getInstructions() {
		return instructions;
	}

	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}
}
