// Stand-in for the Baidu map SDK's BaiduMap: plain stand-in (a renderer that draws nothing). It keeps the map
// status, my-location data, markers put by overlays, the shown info window and the listeners; MapView
// reports taps to the listeners. The first centre is this machine's setting me.location.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	final MapView view;
	public LatLng center;
	public float zoom = 12;
	public MyLocationData locationData;
	public MyLocationConfiguration locationConfig;
	public boolean locationEnabled;
	public InfoWindow infoWindow;
	public final List<Marker> markers = new ArrayList<Marker>();
	OnMapClickListener mapClickListener;
	OnMarkerClickListener markerClickListener;

	BaiduMap(MapView view) {
		this.view = view;
		String[] p = System.getProperty("me.location", "39.9042,116.4074").split(",");
		center = new LatLng(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()));
	}

	public void setMapStatus(MapStatusUpdate u) {
		if (u.center != null) center = u.center;
		if (u.zoom != null) zoom = u.zoom;
	}

	public void animateMapStatus(MapStatusUpdate u) { setMapStatus(u); }
	public void setMyLocationData(MyLocationData data) { locationData = data; }
	public void setMyLocationConfigeration(MyLocationConfiguration config) { locationConfig = config; }
	public void setMyLocationEnabled(boolean enabled) { locationEnabled = enabled; }
	public void setOnMapClickListener(OnMapClickListener l) { mapClickListener = l; }
	public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
	public void showInfoWindow(InfoWindow w) { infoWindow = w; }
	public void hideInfoWindow() { infoWindow = null; }
	public Projection getProjection() { return new Projection(this); }

	public void clear() {
		markers.clear();
		infoWindow = null;
	}
}
