// Stand-in for the Baidu search SDK's RouteNode: plain stand-in, a point of a route.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {
	private final LatLng location;

	public RouteNode(LatLng location) { this.location = location; }

	public LatLng getLocation() { return location; }
}
