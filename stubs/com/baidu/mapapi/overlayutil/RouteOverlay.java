// Stand-in for the Baidu map SDK's route overlays' shared part: plain stand-in. It marks the route's start
// with getStartMarker() and its end with getTerminalMarker().
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

abstract class RouteOverlay extends OverlayManager {
	RouteLine<? extends RouteStep> route;

	RouteOverlay(BaiduMap map) { super(map); }

	public BitmapDescriptor getStartMarker() { return null; }
	public BitmapDescriptor getTerminalMarker() { return null; }

	@Override
	void build(List<Marker> out) {
		if (route == null || route.getAllStep().isEmpty()) return;
		List<? extends RouteStep> steps = route.getAllStep();
		out.add(new Marker(steps.get(0).getEntrace().getLocation(), getStartMarker()));
		out.add(new Marker(steps.get(steps.size() - 1).getExit().getLocation(), getTerminalMarker()));
	}
}
