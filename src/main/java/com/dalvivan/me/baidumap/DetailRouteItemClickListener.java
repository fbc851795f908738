/*
 * Turns a choice in the travel-mode list of the location detail screen into a route planning
 * screen. Position 1 opens the bus planner, and positions 2 and 3 open the drive and walk planner
 * with type "drive" or "walk". Each intent carries one Bundle under the key "map" with the city,
 * the type, the start coordinates read from saved preferences and the item's end coordinates, all
 * as strings. Any open popup is closed first.
 */
package com.dalvivan.me.baidumap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalvivan.me.R;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PrefUtils;

class DetailRouteItemClickListener implements AdapterView.OnItemClickListener
{
    /**
     * When this flag is false, a tap only closes the popup and opens nothing.
     */
    private final boolean routeEnabled;
    final BaiduLocationMarkDetailActivity activity;

    //构造方法,传入2个参数
    DetailRouteItemClickListener( BaiduLocationMarkDetailActivity act, boolean route )
    {
        activity = act;
        this.routeEnabled = route;
    }

    // 选择出行方式后跳转到路线规划
    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id )
    {
        if ( activity.popupWindow.isShowing() )
        {
            activity.popupWindow.dismiss();
        }
        if ( routeEnabled )
        {
            // Position 0 and any position above 3 match no case, so they open nothing.
            switch ( position )
            {
                case 1:

                    // Bus routing needs a city, so an empty city name shows a toast instead. A
                    // null name still passes this check, because "".equals(null) is false.
                    if ( !"".equals( activity.item.cityName ) )
                    {
                        Intent m = new Intent( activity, BaiduRoutePlanBusActivity.class );
                        Bundle bd = new Bundle();
                        bd.putString( "city", activity.item.cityName );// 城市参数
                        bd.putString( "type", "bus" );// 交通类型
                        // The start point comes from the preference keys "longitude" and
                        // "latitude", and the end point comes from the detail item.
                        bd.putString( "lon1", PrefUtils.getString( "longitude" ) );// 起始位置经度
                        bd.putString( "lat1", PrefUtils.getString( "latitude" ) );// 起始位置纬度
                        bd.putString( "lon2", activity.item.endLongitude );// 终点位置经度
                        bd.putString( "lat2", activity.item.endLatitude );// 终点位置纬度
                        // The planner activity reads its parameters from this single "map" extra.
                        m.putExtra( "map", bd );
                        activity.startActivity( m );
                        activity.overridePendingTransition( R.anim.slide_right_in, R.anim.slide_left_out );
                    }
                    else
                    {
                        AppUtils.showToast( "未获取城市,不能进行公交线路导航,请查看驾车路线" );
                    }
                    break;
                // Driving and walking share one activity, and only the "type" value tells them
                // apart.
                case 2:
                    Intent m1 = new Intent( activity, BaiduRoutePlanDriveAndWalkActivity.class );
                    Bundle bd1 = new Bundle();
                    bd1.putString( "city", activity.item.cityName );// 城市参数
                    bd1.putString( "type", "drive" );// 交通类型
                    bd1.putString( "lon1", PrefUtils.getString( "longitude" ) );// 起始位置经度
                    bd1.putString( "lat1", PrefUtils.getString( "latitude" ) );// 起始位置纬度
                    bd1.putString( "lon2", activity.item.endLongitude );// 终点位置经度
                    bd1.putString( "lat2", activity.item.endLatitude );// 终点位置纬度
                    m1.putExtra( "map", bd1 );
                    activity.startActivity( m1 );
                    activity.overridePendingTransition( R.anim.slide_right_in, R.anim.slide_left_out );
                    break;
                case 3:
                    Intent m2 = new Intent( activity, BaiduRoutePlanDriveAndWalkActivity.class );
                    Bundle bd2 = new Bundle();
                    bd2.putString( "city", activity.item.cityName );// 城市参数
                    bd2.putString( "type", "walk" );// 交通类型
                    bd2.putString( "lon1", PrefUtils.getString( "longitude" ) );// 起始位置经度
                    bd2.putString( "lat1", PrefUtils.getString( "latitude" ) );// 起始位置纬度
                    bd2.putString( "lon2", activity.item.endLongitude );// 终点位置经度
                    bd2.putString( "lat2", activity.item.endLatitude );// 终点位置纬度
                    m2.putExtra( "map", bd2 );
                    activity.startActivity( m2 );
                    activity.overridePendingTransition( R.anim.slide_right_in, R.anim.slide_left_out );
                    break;
            }
        }
    }
}
