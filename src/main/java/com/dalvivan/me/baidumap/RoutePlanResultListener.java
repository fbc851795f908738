/*
 * Receives route search results for BaiduRoutePlanDriveAndWalkActivity. For a driving or walking
 * result without error, it clears the map, resets the step index and shows the step buttons. It
 * then keeps the first route line for nodeClick and draws it with the activity's overlay subclass,
 * which also receives marker clicks. Null results and errors show a toast, and ambiguous addresses
 * are only logged.
 */
package com.dalvivan.me.baidumap;

import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.AppUtils;

class RoutePlanResultListener implements OnGetRoutePlanResultListener
{
	final BaiduRoutePlanDriveAndWalkActivity activity;

	RoutePlanResultListener(BaiduRoutePlanDriveAndWalkActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result)
	{
		// The toast covers null results and every error; the null check after it stops further
		// handling.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR)
		{
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		if (result == null)
		{
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR)
		{
			Logger.print("result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR");
		}
		else
		{
			Logger.print("onGetDrivingRouteResult!=null:" + (result != null));
			if (result.error == SearchResult.ERRORNO.NO_ERROR)
			{
				activity.baiduMap.clear();
				activity.stepIndex = -1;

				activity.prevButton.setVisibility(View.VISIBLE);
				activity.nextButton.setVisibility(View.VISIBLE);
				// Only the first returned route line is used; with stepIndex at -1, the first next
				// click shows step 0.
				activity.routeLine = result.getRouteLines().get(0);

				// activity.new is needed because DrivingOverlay is an inner class that reads
				// showStartEndMarkers. setData must come before addToMap, and zoomToSpan then fits
				// the view to the drawn route.
				DrivingRouteOverlay overlay = activity.new DrivingOverlay(activity.baiduMap);
				activity.overlayManager = overlay;
				activity.baiduMap.setOnMarkerClickListener(overlay);

				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
			}
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result)
	{
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR)
		{
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		if (result == null)
		{
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR)
		{
			Logger.print("result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR");
		}
		else
		{
			Logger.print("onGetWalkingRouteResult!=null:" + (result != null));
			if (result.error == SearchResult.ERRORNO.NO_ERROR)
			{
				// Same steps as the driving branch, using WalkingOverlay.
				activity.baiduMap.clear();
				activity.stepIndex = -1;

				activity.prevButton.setVisibility(View.VISIBLE);
				activity.nextButton.setVisibility(View.VISIBLE);
				activity.routeLine = result.getRouteLines().get(0);

				WalkingRouteOverlay overlay = activity.new WalkingOverlay(activity.baiduMap);
				activity.baiduMap.setOnMarkerClickListener(overlay);
				activity.overlayManager = overlay;

				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
			}
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result)
	{

		if (SearchResult.ERRORNO.NO_ERROR == result.error)
		{
			AppUtils.showToast("没有搜索结果");
			return;
		}
	}
}
