// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: the route search.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.TaxiInfo;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Has no road data: a route runs from the start along the meridian to the end's latitude, then
 * along the parallel to the end, with lengths from the coordinates; times follow from a speed for
 * each way. A place given by name is found only when it is written the way the GeoCoder writes an
 * address ("纬度23.133000 经度113.327000"). An end that is not found, or two ends at one point,
 * answer RESULT_NOT_FOUND. Answers come on the main thread.
 */
public class RoutePlanSearch {

	private static final Pattern PLACE = Pattern.compile("纬度(-?\\d+(?:\\.\\d+)?)\\s*经度(-?\\d+(?:\\.\\d+)?)");
	private static final double METRES_PER_DEGREE = 111320;
	private static final String[] HEADINGS = { "北", "东", "南", "西" };
	/** 速度，米/秒 */
	private static final double DRIVE = 8, WALK = 1.2, BUS = 5.5, SUBWAY = 10;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile OnGetRoutePlanResultListener listener;
	private volatile boolean destroyed;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		DrivingRouteResult result = new DrivingRouteResult();
		List<double[]> legs = legs(option);
		if (legs == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			DrivingRouteLine line = new DrivingRouteLine();
			for (int i = 0; i < legs.size(); i++) {
				line.getAllStep().add(step(new DrivingRouteLine.DrivingStep(), legs, i, "行驶", DRIVE));
			}
			result.getRouteLines().add(line);
			// 起步价 10 元含 3 公里，之后每公里 2.6 元
			TaxiInfo taxi = new TaxiInfo();
			taxi.setTotalPrice((float) (10 + Math.max(0, line.getDistance() - 3000) / 1000.0 * 2.6));
			result.taxiInfos.add(taxi);
		}
		deliver(result);
		return option != null;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		WalkingRouteResult result = new WalkingRouteResult();
		List<double[]> legs = legs(option);
		if (legs == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			WalkingRouteLine line = new WalkingRouteLine();
			for (int i = 0; i < legs.size(); i++) {
				line.getAllStep().add(step(new WalkingRouteLine.WalkingStep(), legs, i, "步行", WALK));
			}
			result.getRouteLines().add(line);
		}
		deliver(result);
		return option != null;
	}

	/**
	 * Under 1 km a walk; otherwise a walk to a stop (a tenth of the way, at most 500 m), a bus, or
	 * beyond 15 km a subway, named from the coordinates, and a walk from the stop to the end.
	 */
	public boolean transitSearch(TransitRoutePlanOption option) {
		TransitRouteResult result = new TransitRouteResult();
		List<double[]> legs = legs(option);
		if (legs == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			TransitRouteLine line = new TransitRouteLine();
			double total = 0;
			for (double[] leg : legs) {
				total += leg[0];
			}
			if (total < 1000) {
				for (int i = 0; i < legs.size(); i++) {
					line.getAllStep().add(step(new TransitRouteLine.TransitStep(), legs, i, "步行", WALK));
				}
			} else {
				int walk = (int) Math.min(500, total / 10);
				int ride = (int) Math.round(total) - 2 * walk;
				LatLng from = place(option.from);
				int n = (int) Math.abs(Math.round((from.latitude + place(option.to).longitude) * 1000));
				TransitRouteLine.TransitStep vehicle = new TransitRouteLine.TransitStep();
				vehicle.vehicleInfo = new VehicleInfo();
				if (ride > 15000) {
					vehicle.stepType = TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY;
					vehicle.vehicleInfo.setTitle("地铁" + (1 + n % 9) + "号线");
					vehicle.setDuration(180 + (int) (ride / SUBWAY));
				} else {
					vehicle.stepType = TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE;
					vehicle.vehicleInfo.setTitle((1 + n % 300) + "路");
					vehicle.setDuration(300 + (int) (ride / BUS));
				}
				vehicle.setDistance(ride);
				vehicle.setInstructions("乘坐" + vehicle.vehicleInfo.getTitle() + "，行驶" + ride + "米");
				line.getAllStep().add(walk(walk, "步行" + walk + "米到车站"));
				line.getAllStep().add(vehicle);
				line.getAllStep().add(walk(walk, "步行" + walk + "米到达终点"));
			}
			result.getRouteLines().add(line);
		}
		deliver(result);
		return option != null;
	}

	private void deliver(final SearchResult result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				OnGetRoutePlanResultListener l = listener;
				if (destroyed || l == null) {
					return;
				}
				if (result instanceof DrivingRouteResult) {
					l.onGetDrivingRouteResult((DrivingRouteResult) result);
				} else if (result instanceof WalkingRouteResult) {
					l.onGetWalkingRouteResult((WalkingRouteResult) result);
				} else {
					l.onGetTransitRouteResult((TransitRouteResult) result);
				}
			}
		});
	}

	private static TransitRouteLine.TransitStep walk(int metres, String instructions) {
		TransitRouteLine.TransitStep step = new TransitRouteLine.TransitStep();
		step.setDistance(metres);
		step.setDuration((int) (metres / WALK));
		step.setInstructions(instructions);
		return step;
	}

	/** 第 i 段：如“向北行驶1234米”，转向时前加“右转，”或“左转，” */
	private static <T extends RouteStep> T step(T step, List<double[]> legs, int i, String verb, double speed) {
		double[] leg = legs.get(i);
		int metres = (int) Math.round(leg[0]);
		int heading = (int) leg[1];
		String turn = "";
		if (i > 0) {
			int change = (heading - (int) legs.get(i - 1)[1] + 4) % 4;
			turn = change == 1 ? "右转，" : change == 3 ? "左转，" : "";
		}
		step.setDistance(metres);
		step.setDuration((int) Math.round(metres / speed));
		step.setInstructions(turn + "向" + HEADINGS[heading] + verb + metres + "米");
		return step;
	}

	/**
	 * 两段路：{米数, 方向（0 北、1 东、2 南、3 西）}，先南北后东西，不足 1 米的段略去；
	 * 找不到一端或两端相同时为 null
	 */
	private static List<double[]> legs(RoutePlanOption<?> option) {
		LatLng from = option == null ? null : place(option.from);
		LatLng to = option == null ? null : place(option.to);
		if (from == null || to == null) {
			return null;
		}
		List<double[]> legs = new ArrayList<double[]>();
		double north = (to.latitude - from.latitude) * METRES_PER_DEGREE;
		double east = (to.longitude - from.longitude) * METRES_PER_DEGREE * Math.cos(Math.toRadians(to.latitude));
		if (Math.abs(north) >= 1) {
			legs.add(new double[] { Math.abs(north), north > 0 ? 0 : 2 });
		}
		if (Math.abs(east) >= 1) {
			legs.add(new double[] { Math.abs(east), east > 0 ? 1 : 3 });
		}
		return legs.isEmpty() ? null : legs;
	}

	private static LatLng place(PlanNode node) {
		if (node == null) {
			return null;
		}
		if (node.location != null) {
			return node.location;
		}
		Matcher m = node.name == null ? null : PLACE.matcher(node.name);
		return m != null && m.find() ? new LatLng(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2))) : null;
	}
}
