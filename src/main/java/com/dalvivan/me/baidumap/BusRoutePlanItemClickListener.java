/*
 * When a row of the transit plan list is tapped, rebuilds the step text for that plan and fills
 * the header with its title and total time. It then swaps the top bar for the detail panel and
 * redraws the chosen route on the map. It reads stationList and lineInfos at the same position, so
 * both lists must hold matching entries in the same order, as the search result listener fills
 * them.
 */
package com.dalvivan.me.baidumap;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.dalvivan.me.R;

import java.util.ArrayList;
import java.util.HashMap;

class BusRoutePlanItemClickListener implements AdapterView.OnItemClickListener
{
    final BaiduRoutePlanBusActivity activity;
    BusRoutePlanItemClickListener(BaiduRoutePlanBusActivity act)
    {
        activity = act;
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View v, int position, long id )
    {
        try
        {
            // A fresh list replaces the old step texts, so the detail adapter set below shows only
            // the chosen plan's steps.
            activity.lineNames = new ArrayList<String>();
            TransitRouteLine lineInfo = activity.stationList.get( position );
            // 遍历线路所经过的站点/步行
            int lineStepSize = lineInfo.getAllStep().size();
            for ( int b = 0; b < lineStepSize; b++ )
            {
                String distance = lineInfo.getAllStep().get( b ).getDistance() + "米";
                // Integer division by 60 truncates, so a step duration of 150 gives 约2分钟.
                String time = "约" + lineInfo.getAllStep().get( b ).getDuration() / 60 + "分钟";
                activity.lineNames.add( lineInfo.getAllStep().get( b ).getInstructions() + "(" + distance + "," + time + ")" );
            }
            HashMap<String, String> data_one = activity.lineInfos.get( position );
            TextView y_right = ( TextView ) activity.findViewById( R.id.handler_date );
            TextView y_left = ( TextView ) activity.findViewById( R.id.handler_title );
            // The time was stored as a decimal string, and parseInt turns it back into a number. A
            // malformed value throws NumberFormatException, which the catch below absorbs, so none
            // of the later steps run.
            y_right.setText( "全程约" + Integer.parseInt( data_one.get( "time" ) ) / 60 + "分钟" );
            y_left.setText( data_one.get( "title" ) );
            // 默认路线计数
            activity.stepIndex = -1;
            activity.baiduMap.hideInfoWindow();// 隐藏弹窗信息
            activity.linesList.setAdapter( activity.new LineNameAdapter() );
            activity.topViews.startAnimation( activity.topOutAnim );// 隐藏头部
            activity.bottomView.startAnimation( activity.bottomInAnim );// 显示详情
            activity.routeLine = activity.stationList.get( position );
            TransitRouteOverlay overlay = activity.new TransitOverlay( activity.baiduMap );
            // Removes the previously drawn route before the new overlay replaces it, so only one
            // route stays on the map. The reference is null on the first selection.
            if ( activity.overlayManager != null )
            {
                activity.overlayManager.removeFromMap();
            }
            // The new overlay also receives marker taps on the map.
            activity.baiduMap.setOnMarkerClickListener( overlay );// 设置点击对应公交路线事件
            activity.overlayManager = overlay;// 保存全局的路线对象
            // 添加新的路线
            overlay.setData( activity.stationList.get( position ) );
            overlay.addToMap();
            overlay.zoomToSpan();
        }
        catch ( NumberFormatException e )
        {
            e.printStackTrace();
        }
    }
}
