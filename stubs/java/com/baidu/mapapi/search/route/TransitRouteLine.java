// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: one transit route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

	public static class TransitStep extends RouteStep {

		public enum TransitRouteStepType {
			BUSLINE, SUBWAY, WALKING
		}

		TransitRouteStepType stepType = TransitRouteStepType.WALKING;
		VehicleInfo vehicleInfo;

		public TransitRouteStepType getStepType() {
			return stepType;
		}

		/** Null for a walking step. */
		public VehicleInfo getVehicleInfo() {
			return vehicleInfo;
		}
	}
}
