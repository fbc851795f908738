// Stand-in for the Baidu map SDK's overlayutil TransitRouteOverlay: plain stand-in marking a transit route's ends.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

public class TransitRouteOverlay extends RouteOverlay {
	public TransitRouteOverlay(BaiduMap map) { super(map); }

	public void setData(TransitRouteLine line) { route = line; }
}
