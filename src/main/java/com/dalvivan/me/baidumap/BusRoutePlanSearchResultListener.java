/*
 * Handles the transit route search for the bus route activity. On success it draws the first
 * returned plan on the map. It then fills stationList with every returned route and lineInfos with
 * a matching title and time map per route, at the same index. Finally it attaches the list adapter
 * and hides the loading view. Driving and walking results are ignored.
 */
package com.dalvivan.me.baidumap;

import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;

import java.util.HashMap;

class BusRoutePlanSearchResultListener implements OnGetRoutePlanResultListener
{
    final BaiduRoutePlanBusActivity activity;

    BusRoutePlanSearchResultListener( BaiduRoutePlanBusActivity act )
    {
        activity = act;
    }

    @Override
    public void onGetDrivingRouteResult( DrivingRouteResult result )
    {

    }

    @Override
    public void onGetTransitRouteResult( TransitRouteResult result )
    {
        // A null result and any error code both show the "not found" toast. Only null returns at
        // once; error results go on to the checks below.
        if ( result == null || result.error != SearchResult.ERRORNO.NO_ERROR )
        {
            Toast.makeText( activity, "抱歉，未找到结果", Toast.LENGTH_SHORT ).show();
        }
        if ( result == null )
        {
            return;
        }

        // When the start, end or waypoint address is ambiguous, the method stops here with only
        // the toast shown.
        if ( result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR )
        {
            // 起终点或途经点地址有岐义
            return;
        }
        // Only the first returned plan is drawn here, and the list built below lets the user pick
        // another. The -1 step index and the visible prev and next buttons set up stepping along
        // this route.
        if ( result.error == SearchResult.ERRORNO.NO_ERROR )
        {
            activity.stepIndex = -1;
            activity.prevButton.setVisibility( View.VISIBLE );
            activity.nextButton.setVisibility( View.VISIBLE );
            activity.routeLine = result.getRouteLines().get( 0 );
            TransitRouteOverlay overlay = activity.new TransitOverlay( activity.baiduMap );
            activity.baiduMap.setOnMarkerClickListener( overlay );
            activity.overlayManager = overlay;
            overlay.setData( result.getRouteLines().get( 0 ) );
            overlay.addToMap();
            overlay.zoomToSpan();
        }

        // Results with other error codes also reach this point. A route list is built only when
        // route lines are present.
        if ( result.getRouteLines() == null )
        {
            return;
        }
        // 线路的数目
        int pathNum = result.getRouteLines().size();
        // Both lists are cleared together so that index i in each refers to the same route, which
        // the item click listener relies on.
        activity.stationList.clear();
        activity.lineInfos.clear();
        // 遍历各条路线路线信息
        for ( int i = 0; i < pathNum; i++ )
        {
            HashMap<String, String> data_one = new HashMap<String, String>();
            TransitRouteLine lineInfo = result.getRouteLines().get( i );
            Logger.log( BaiduRoutePlanBusActivity.TAG, "公交线路" + i + ":getDistance" + lineInfo.getDistance() );
            Logger.log( BaiduRoutePlanBusActivity.TAG, "公交线路" + i + ":getDuration" + lineInfo.getDuration() );
            Logger.log( BaiduRoutePlanBusActivity.TAG, "公交线路" + i + ":getTitle" + lineInfo.getTitle() );
            // The default title is 方案 plus the index, for example 方案0 for the first route.
            data_one.put( "title", "方案" + i );

            // 遍历线路所经过的站点/步行
            int lineStepSize = lineInfo.getAllStep().size();
            for ( int b = 0; b < lineStepSize; b++ )
            {
                Logger.log( BaiduRoutePlanBusActivity.TAG, "公交" + i + ":getAllStep" + b + ":getInstructions:" + lineInfo.getAllStep().get(b).getInstructions());
                Logger.log( BaiduRoutePlanBusActivity.TAG, "公交" + i + ":getAllStep" + b + ":getDuration:" + lineInfo.getAllStep().get(b).getDuration());
                Logger.log( BaiduRoutePlanBusActivity.TAG, "公交" + i + ":getAllStep" + b + ":getDistance:" + lineInfo.getAllStep().get(b).getDistance());
                // Each pass writes the first step's instruction again, so a route with at least
                // one step is titled by that instruction. A route with no steps keeps the 方案
                // title.
                data_one.put( "title", lineInfo.getAllStep().get( 0 ).getInstructions() );
            }
            // The duration is stored as a string. The item click listener parses it and divides it
            // by 60 to show minutes.
            data_one.put( "time", lineInfo.getDuration() + "" );
            activity.stationList.add(lineInfo);
            System.out.println("方案:" + lineInfo.getTitle());
            activity.lineInfos.add( data_one );
        }
        // The adapter is attached and the loading view hidden only when at least one route was
        // listed. Otherwise the loading view stays visible.
        if ( activity.lineInfos != null && activity.lineInfos.size() > 0 )
        {
            activity.lineList.setAdapter( activity.new LineInfoAdapter() );

            // 关闭进度条
            activity.findViewById( R.id.laoding_view ).setVisibility( View.GONE );
        }
    }
    @Override
    public void onGetWalkingRouteResult( WalkingRouteResult walkingRouteResult )
    {
    }

}
