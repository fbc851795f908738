/*
 * On every azimuth change from the orientation sensor, stores the heading on the bus route
 * activity. It then pushes the user's location to the map again with that direction, reusing the
 * activity's stored accuracy, latitude and longitude. Finally it reapplies the activity's location
 * mode with direction shown and the locked GPS marker icon.
 */
package com.dalvivan.me.baidumap;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.dalvivan.me.R;

    class BusRoutePlanOrientationListener implements OrientationSensor.OnAzimuthChangeListener
    {
        final BaiduRoutePlanBusActivity activity;
        BusRoutePlanOrientationListener(BaiduRoutePlanBusActivity act)
        {
            activity = act;
        }
        @Override
        public void onAzimuthChanged( float azimuth )
        {
            // The cast drops the fraction toward zero, so 123.9 becomes 123.
            activity.heading = ( int ) azimuth;
            // 定位数据
            MyLocationData locData = new MyLocationData.Builder().accuracy( activity.accuracy )
                    // 此处设置方向信息
                    .direction( activity.heading ).latitude( activity.latitude ).longitude( activity.longitude ).build();
            // 设置定位数据
            activity.baiduMap.setMyLocationData( locData );
            // A new marker descriptor and configuration are built on every sensor event.
            BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource( R.drawable.navi_map_gps_locked );
            MyLocationConfiguration config = new MyLocationConfiguration( activity.mCurrentMode, true, mCurrentMarker );
            activity.baiduMap.setMyLocationConfigeration( config );
        }

    }
