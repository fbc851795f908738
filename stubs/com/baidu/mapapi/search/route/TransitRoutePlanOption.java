// Stand-in for the Baidu search SDK's TransitRoutePlanOption: plain stand-in holding the route's ends.
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {
	PlanNode from, to;
	String city;

	public TransitRoutePlanOption from(PlanNode node) { from = node; return this; }
	public TransitRoutePlanOption to(PlanNode node) { to = node; return this; }
	public TransitRoutePlanOption city(String c) { city = c; return this; }
}
