/*
 * Hides any open info window on the second release screen's map whenever the map is tapped.
 * Point-of-interest taps return false without handling.
 */
package com.dalvivan.me.baidumap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class ReleaseTwoMapClickListener implements BaiduMap.OnMapClickListener
{
    final BaiduLocationMarkActivityReleaseTwo activity;
    ReleaseTwoMapClickListener( BaiduLocationMarkActivityReleaseTwo act )
    {
        activity = act;
    }

    @Override
    public boolean onMapPoiClick( MapPoi poi )
    {
        return false;
    }

    @Override
    public void onMapClick( LatLng latlng )
    {
        // 地图被点击,应该把所有的弹窗框全部隐藏
        activity.baiduMap.hideInfoWindow();
    }
}
