// Stand-in for the Baidu map SDK's overlayutil DrivingRouteOverlay: plain stand-in marking a driving route's ends.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay extends RouteOverlay {
	public DrivingRouteOverlay(BaiduMap map) { super(map); }

	public void setData(DrivingRouteLine line) { route = line; }
}
