// Stand-in for the Baidu search SDK's PoiSearch: plain stand-in. A nearby search answers on the main thread
// with one place named by its keyword at its centre (city: setting me.city, default ""); without a keyword
// or centre the answer is RESULT_NOT_FOUND with no places.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() { return new PoiSearch(); }

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener l) { listener = l; }
	public void destroy() { listener = null; }

	public boolean searchNearby(PoiNearbySearchOption o) {
		final PoiResult r = new PoiResult();
		if (o.keyword == null || o.keyword.length() == 0 || o.location == null) r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		else {
			PoiInfo p = new PoiInfo();
			p.name = o.keyword;
			p.city = System.getProperty("me.city", "");
			p.address = p.city + o.keyword + "(" + o.location + ")";
			p.location = o.location;
			r.pois.add(p);
		}
		handler.post(new Runnable() { public void run() { if (listener != null) listener.onGetPoiResult(r); } });
		return true;
	}
}
