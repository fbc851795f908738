/*
 * Shows a fixed toast whenever a marker on the second release screen's map is tapped. It returns
 * false, so the tap is not reported as consumed.
 */
package com.dalvivan.me.baidumap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.dalvivan.me.utils.AppUtils;

// 标注物点击事件监听器
class ReleaseTwoMarkerClickListener implements BaiduMap.OnMarkerClickListener
{
    final BaiduLocationMarkActivityReleaseTwo activity;
    ReleaseTwoMarkerClickListener( BaiduLocationMarkActivityReleaseTwo act )
    {
        activity = act;
    }

    @Override
    public boolean onMarkerClick( Marker marker )
    {
        AppUtils.showToast( "你点击了帅哥setOnMarkerClickListener" );
        return false;
    }
}
