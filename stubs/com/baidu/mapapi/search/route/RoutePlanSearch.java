// Stand-in for the Baidu search SDK's RoutePlanSearch: plain stand-in. A search answers, on the main thread,
// with one route of one step that joins its start and end nodes; its length is the straight distance and
// its time that length at a mode's speed (walk 1.2 m/s, transit 5 m/s, drive 10 m/s). Without both ends
// the answer is RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() { return new RoutePlanSearch(); }

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener l) { listener = l; }
	public void destroy() { listener = null; }

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static boolean join(SearchResult result, RouteLine line, RouteStep step, PlanNode from, PlanNode to, double speed) {
		if (from == null || to == null || from.location == null || to.location == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
			return false;
		}
		LatLng a = from.location, b = to.location;
		double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		int metres = (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
		step.set(new RouteNode(a), new RouteNode(b), "从" + a + "到" + b, metres, (int) Math.round(metres / speed));
		line.addStep(step);
		return true;
	}

	public void drivingSearch(DrivingRoutePlanOption o) {
		final DrivingRouteResult r = new DrivingRouteResult();
		DrivingRouteLine line = new DrivingRouteLine();
		if (join(r, line, new DrivingRouteLine.DrivingStep(), o.from, o.to, 10)) r.lines.add(line);
		handler.post(new Runnable() { public void run() { if (listener != null) listener.onGetDrivingRouteResult(r); } });
	}

	public void walkingSearch(WalkingRoutePlanOption o) {
		final WalkingRouteResult r = new WalkingRouteResult();
		WalkingRouteLine line = new WalkingRouteLine();
		if (join(r, line, new WalkingRouteLine.WalkingStep(), o.from, o.to, 1.2)) r.lines.add(line);
		handler.post(new Runnable() { public void run() { if (listener != null) listener.onGetWalkingRouteResult(r); } });
	}

	public void transitSearch(TransitRoutePlanOption o) {
		final TransitRouteResult r = new TransitRouteResult();
		TransitRouteLine line = new TransitRouteLine();
		if (join(r, line, new TransitRouteLine.TransitStep(), o.from, o.to, 5)) r.lines.add(line);
		handler.post(new Runnable() { public void run() { if (listener != null) listener.onGetTransitRouteResult(r); } });
	}
}
