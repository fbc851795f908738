/*
 * On each azimuth change, stores the direction on the second release activity. It then sends the
 * map a location with that heading, the activity's accuracy and its stored coordinates. It also
 * reapplies the location mode with direction display enabled and the locked GPS marker icon.
 */
package com.dalvivan.me.baidumap;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.dalvivan.me.R;

    //自定义监听器类,实现方向传感器监听器接口,响应方向改变事件
    class ReleaseTwoOrientationListener implements OrientationSensor.OnAzimuthChangeListener
    {
        final BaiduLocationMarkActivityReleaseTwo activity;
        ReleaseTwoOrientationListener( BaiduLocationMarkActivityReleaseTwo act )
        {
            activity = act;
        }

        @Override
        public void onAzimuthChanged( float azimuth )
        {
            // The cast truncates toward zero, so an azimuth of 359.9 is stored as 359.
            activity.direction = ( int ) azimuth;
            // 定位数据
            MyLocationData locData = new MyLocationData.Builder().accuracy( activity.accuracy )
                    // 此处设置方向信息
                    .direction( activity.direction ).latitude( activity.latitude ).longitude( activity.longitude ).build();
            // 设置定位数据
            activity.baiduMap.setMyLocationData( locData );
            // A new marker descriptor and configuration are created on every sensor event.
            BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource( R.drawable.navi_map_gps_locked );
            MyLocationConfiguration config = new MyLocationConfiguration( activity.locationMode, true, mCurrentMarker );
            activity.baiduMap.setMyLocationConfigeration( config );
        }
    }
