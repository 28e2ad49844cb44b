// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: one transit route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteLine {

	public static class TransitStep {

		public enum TransitRouteStepType {
			BUSLINE, SUBWAY, WALKING
		}

		private TransitRouteStepType stepType = TransitRouteStepType.WALKING;
		private VehicleInfo vehicleInfo;
		private int distance;
		private int duration;

		public TransitRouteStepType getStepType() {
			return stepType;
		}

		/** Null for a walking step. */
		public VehicleInfo getVehicleInfo() {
			return vehicleInfo;
		}

		/** In metres. */
		public int getDistance() {
			return distance;
		}

		/** In seconds. */
		public int getDuration() {
			return duration;
		}
	}

	private final List<TransitStep> steps = new ArrayList<TransitStep>();

	public List<TransitStep> getAllStep() {
		return steps;
	}
}
