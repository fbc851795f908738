/*
 * Closes any open info window on the first release screen's map when the map is tapped.
 * Point-of-interest taps return false and get no handling here.
 */
package com.dalvivan.me.baidumap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

    class ReleaseOneMapClickListener implements BaiduMap.OnMapClickListener
    {
        final BaiduLocationMarkActivityReleaseOne activity;
        ReleaseOneMapClickListener( BaiduLocationMarkActivityReleaseOne act )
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
    };
