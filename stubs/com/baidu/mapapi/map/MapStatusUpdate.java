// Stand-in for the Baidu map SDK's MapStatusUpdate: plain stand-in, a change of centre and/or zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	final LatLng center;
	final Float zoom;

	MapStatusUpdate(LatLng center, Float zoom) {
		this.center = center;
		this.zoom = zoom;
	}
}
