// Stand-in for the Baidu search SDK's PoiNearbySearchOption: plain stand-in holding a nearby search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
	String keyword;
	LatLng location;
	int radius, pageCapacity = 10;

	public PoiNearbySearchOption keyword(String k) { keyword = k; return this; }
	public PoiNearbySearchOption location(LatLng l) { location = l; return this; }
	public PoiNearbySearchOption radius(int r) { radius = r; return this; }
	public PoiNearbySearchOption pageCapacity(int c) { pageCapacity = c; return this; }
}
