// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a driving route search request.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption extends RoutePlanOption<DrivingRoutePlanOption> {
}
