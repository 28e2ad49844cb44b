package com.ixrenix.xtion.data;

import java.io.Serializable;

/**
 * 路线中的一步：行驶说明、距离(米)和耗时(秒)
 */
public class RouteInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String instructions;
	private int distance;
	private int duration;

	public RouteInfo() {
	}

	public RouteInfo(String instructions, int distance, int duration) {
		this.instructions = instructions;
		this.distance = distance;
		this.duration = duration;
	}

	public String getInstructions() {
		return instructions;
	}

	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
