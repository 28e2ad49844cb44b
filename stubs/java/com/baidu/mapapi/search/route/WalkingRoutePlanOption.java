// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a walking route search request.
package com.baidu.mapapi.search.route;

public class WalkingRoutePlanOption extends RoutePlanOption<WalkingRoutePlanOption> {
}
