// Stand-in for the Baidu search SDK's DrivingRouteLine: plain stand-in, a driving route as RoutePlanSearch makes it.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
	public static class DrivingStep extends RouteStep {
	}
}
