// Stand-in for the Baidu map SDK's overlayutil PoiOverlay: plain stand-in putting one marker per found place.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.List;

public class PoiOverlay extends OverlayManager {
	private PoiResult result;

	public PoiOverlay(BaiduMap map) { super(map); }

	public void setData(PoiResult r) { result = r; }

	@Override
	void build(List<Marker> out) {
		if (result == null) return;
		for (PoiInfo p : result.getAllPoi()) out.add(new Marker(p.location, null));
	}
}
