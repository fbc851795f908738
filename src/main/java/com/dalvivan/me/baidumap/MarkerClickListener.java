/*
 * Shows a fixed toast when a marker on BaiduLocationMarkActivityReleaseOne's map is clicked;
 * returning false reports the click as not consumed.
 */
package com.dalvivan.me.baidumap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.dalvivan.me.utils.AppUtils;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener
{
	final BaiduLocationMarkActivityReleaseOne activity;

	MarkerClickListener(BaiduLocationMarkActivityReleaseOne activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker)
	{
		AppUtils.showToast("你点击了帅哥");
		return false;
	}

}
