/*
 * Map tap handler for the community chooser. A tap on the map hides the Baidu map info window,
 * while a tap on a point of interest returns false and does nothing else.
 */
package com.dalvivan.me.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class CommunityMapClickListener implements BaiduMap.OnMapClickListener {
    final GroupCreateChooseCommunityActivity activity;

    CommunityMapClickListener(GroupCreateChooseCommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        activity.baiduMap.hideInfoWindow();
    }
}
