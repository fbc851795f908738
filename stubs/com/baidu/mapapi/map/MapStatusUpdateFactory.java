// Stand-in for the Baidu map SDK's MapStatusUpdateFactory: plain stand-in.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
	public static MapStatusUpdate zoomTo(float zoom) { return new MapStatusUpdate(null, zoom); }
	public static MapStatusUpdate newLatLng(LatLng center) { return new MapStatusUpdate(center, null); }
}
