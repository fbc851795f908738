// Stand-in for the Baidu search SDK's ReverseGeoCodeOption: plain stand-in holding the point to name.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
	LatLng location;

	public ReverseGeoCodeOption location(LatLng l) { location = l; return this; }
}
