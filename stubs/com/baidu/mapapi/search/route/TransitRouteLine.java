// Stand-in for the Baidu search SDK's TransitRouteLine: plain stand-in, a transit route as RoutePlanSearch makes it.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
	public static class TransitStep extends RouteStep {
	}
}
