/*
 * Hides any open step popup on BaiduRoutePlanDriveAndWalkActivity's map when the map is clicked;
 * POI clicks return false and so stay unhandled.
 */
package com.dalvivan.me.baidumap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class RouteMapClickListener implements BaiduMap.OnMapClickListener
{
	final BaiduRoutePlanDriveAndWalkActivity activity;
	
	RouteMapClickListener(BaiduRoutePlanDriveAndWalkActivity activity)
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
