// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a route and its steps.
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T extends RouteStep> {

	private final List<T> steps = new ArrayList<T>();

	public List<T> getAllStep() {
		return steps;
	}

	/** In metres: the sum of the steps. */
	public int getDistance() {
		int sum = 0;
		for (T step : steps) {
			sum += step.getDistance();
		}
		return sum;
	}

	/** In seconds: the sum of the steps. */
	public int getDuration() {
		int sum = 0;
		for (T step : steps) {
			sum += step.getDuration();
		}
		return sum;
	}
}
