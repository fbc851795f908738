// Stand-in for the Baidu search SDK's WalkingRoutePlanOption: plain stand-in holding the route's ends.
package com.baidu.mapapi.search.route;

public class WalkingRoutePlanOption {
	PlanNode from, to;

	public WalkingRoutePlanOption from(PlanNode node) { from = node; return this; }
	public WalkingRoutePlanOption to(PlanNode node) { to = node; return this; }
}
