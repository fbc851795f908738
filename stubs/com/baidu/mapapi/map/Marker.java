// Stand-in for the Baidu map SDK's Marker: plain stand-in, an icon at a position that overlays put on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	public final LatLng position;
	public final BitmapDescriptor icon;

	public Marker(LatLng position, BitmapDescriptor icon) {
		this.position = position;
		this.icon = icon;
	}
}
