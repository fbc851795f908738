/*
 * Hides any info window on BaiduLocationMarkActivity's map when the map itself is clicked, and
 * leaves POI clicks unhandled by returning false.
 */
package com.dalvivan.me.baidumap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class MarkMapClickListener implements BaiduMap.OnMapClickListener
{
	final BaiduLocationMarkActivity activity;

	MarkMapClickListener(BaiduLocationMarkActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi)
	{
		return false;
	}

	@Override
	public void onMapClick(LatLng latlon)
	{
		activity.baiduMap.hideInfoWindow();

	}
}
