// Stand-in for the Baidu search SDK's OnGetRoutePlanResultListener: plain stand-in (RoutePlanSearch's callback).
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
	void onGetWalkingRouteResult(WalkingRouteResult result);
	void onGetTransitRouteResult(TransitRouteResult result);
	void onGetDrivingRouteResult(DrivingRouteResult result);
}
