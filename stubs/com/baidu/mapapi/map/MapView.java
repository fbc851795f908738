// Stand-in for the Baidu map SDK's MapView: plain stand-in, an empty FrameLayout owning one BaiduMap. A touch
// on it goes to the marker listener when it lands within 24 px of a marker, else to the map-click listener;
// the touch is not consumed, so the screen behind still sees it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) { super(context); }
	public MapView(Context context, AttributeSet attrs) { super(context, attrs); }

	public BaiduMap getMap() { return map; }
	public void onResume() { }
	public void onPause() { }
	public void onDestroy() { map.clear(); }

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() != MotionEvent.ACTION_DOWN) return false;
		Projection pr = map.getProjection();
		LatLng at = pr.fromScreenLocation(new Point((int) ev.getX(), (int) ev.getY()));
		LatLng near = pr.fromScreenLocation(new Point((int) ev.getX() + 24, (int) ev.getY()));
		double r = Math.abs(near.longitude - at.longitude);
		for (Marker m : map.markers) {
			if (Math.abs(m.position.latitude - at.latitude) <= r && Math.abs(m.position.longitude - at.longitude) <= r
					&& map.markerClickListener != null && map.markerClickListener.onMarkerClick(m)) return false;
		}
		if (map.mapClickListener != null) map.mapClickListener.onMapClick(at);
		return false;
	}
}
