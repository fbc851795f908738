/*
 * Feeds compass changes into the Baidu map's my-location display. Each azimuth update rebuilds the
 * location data from the activity's stored accuracy, latitude and longitude plus the new
 * direction. It then resets the location configuration, using the activity's location mode and the
 * locked GPS icon.
 */
package com.dalvivan.me.activity;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.dalvivan.me.R;
import com.dalvivan.me.baidumap.OrientationSensor;

class CommunityOrientationListener implements OrientationSensor.OnAzimuthChangeListener {
    final GroupCreateChooseCommunityActivity activity;

    CommunityOrientationListener(GroupCreateChooseCommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAzimuthChanged(float azimuth) {
        // The azimuth is truncated toward zero, so 123.9 becomes 123. It is stored on the activity
        // next to the saved position.
        activity.direction = (int) azimuth;
        MyLocationData locationData = new MyLocationData.Builder().accuracy(activity.accuracy)
                .direction(activity.direction).latitude(activity.latitude).longitude(activity.longitude)
                .build();
        activity.baiduMap.setMyLocationData(locationData);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked);
        MyLocationConfiguration configuration = new MyLocationConfiguration(activity.locationMode,
                true, descriptor);
        activity.baiduMap.setMyLocationConfigeration(configuration);
    }
}
