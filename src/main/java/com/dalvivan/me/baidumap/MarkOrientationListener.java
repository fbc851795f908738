/*
 * Feeds compass heading changes from OrientationSensor into BaiduLocationMarkActivity's location
 * layer. Each change is stored in activity.direction and combined with the activity's stored
 * radius, latitude and longitude into new location data. It then applies the navi_map_gps_locked
 * icon under the activity's current location mode.
 */
package com.dalvivan.me.baidumap;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.dalvivan.me.R;

class MarkOrientationListener implements OrientationSensor.OnAzimuthChangeListener
{
	final BaiduLocationMarkActivity activity;

	MarkOrientationListener(BaiduLocationMarkActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAzimuthChanged(float azimuth)
	{
		// The cast truncates rather than rounds: 45.9 becomes 45.
		activity.direction = (int) azimuth;

		// 更新当前方向
		MyLocationData locData = new MyLocationData.Builder().accuracy(activity.radius).direction(activity.direction).latitude(activity.latitude).longitude(activity.longitude).build();
		activity.baiduMap.setMyLocationData(locData);

		// 自定义当前定位图标
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked);

		// 更新地图配置信息，比如罗盘状态
		MyLocationConfiguration config = new MyLocationConfiguration(activity.locationMode, true, mCurrentMarker);
		activity.baiduMap.setMyLocationConfigeration(config);
	}
}
