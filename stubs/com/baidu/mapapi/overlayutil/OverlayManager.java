// Stand-in for the Baidu map SDK's overlayutil OverlayManager: plain stand-in. An overlay puts its markers on
// the map's marker list, takes them off again, and centres the map on them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	final BaiduMap map;
	final List<Marker> markers = new ArrayList<Marker>();

	public OverlayManager(BaiduMap map) { this.map = map; }

	abstract void build(List<Marker> out);

	public void addToMap() {
		removeFromMap();
		build(markers);
		map.markers.addAll(markers);
	}

	public void removeFromMap() {
		map.markers.removeAll(markers);
		markers.clear();
	}

	public void zoomToSpan() {
		if (markers.isEmpty()) return;
		double lat = 0, lng = 0;
		for (Marker m : markers) {
			lat += m.position.latitude;
			lng += m.position.longitude;
		}
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(new com.baidu.mapapi.model.LatLng(lat / markers.size(), lng / markers.size())));
	}

	public boolean onMarkerClick(Marker marker) {
		return markers.contains(marker);
	}
}
