// Stand-in for the Baidu map SDK's overlayutil WalkingRouteOverlay: plain stand-in marking a walking route's ends.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends RouteOverlay {
	public WalkingRouteOverlay(BaiduMap map) { super(map); }

	public void setData(WalkingRouteLine line) { route = line; }
}
