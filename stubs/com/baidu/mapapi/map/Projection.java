// Stand-in for the Baidu map SDK's Projection: plain stand-in turning a point of the map view into a
// coordinate from the map's centre and zoom (256-pixel tiles, 2^zoom tiles around the world).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final BaiduMap map;

	Projection(BaiduMap map) { this.map = map; }

	public LatLng fromScreenLocation(Point p) {
		double degPerPx = 360.0 / (256 * Math.pow(2, map.zoom));
		int w = map.view.getWidth(), h = map.view.getHeight();
		return new LatLng(map.center.latitude - (p.y - h / 2) * degPerPx, map.center.longitude + (p.x - w / 2) * degPerPx);
	}
}
