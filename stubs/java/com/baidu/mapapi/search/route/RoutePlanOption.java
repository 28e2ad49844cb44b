// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: the two ends of a route search request.
package com.baidu.mapapi.search.route;

public abstract class RoutePlanOption<T extends RoutePlanOption<T>> {

	PlanNode from;
	PlanNode to;

	@SuppressWarnings("unchecked")
	public T from(PlanNode from) {
		this.from = from;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T to(PlanNode to) {
		this.to = to;
		return (T) this;
	}
}
