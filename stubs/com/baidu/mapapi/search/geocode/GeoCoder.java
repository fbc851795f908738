// Stand-in for the Baidu search SDK's GeoCoder: plain stand-in. A reverse geocode answers on the main thread
// with an address that names the coordinates it got (city: this machine's setting me.city, default "");
// without a point the answer is RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() { return new GeoCoder(); }

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener l) { listener = l; }
	public void destroy() { listener = null; }

	public boolean reverseGeoCode(ReverseGeoCodeOption o) {
		final ReverseGeoCodeResult r = new ReverseGeoCodeResult();
		if (o.location == null) r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		else {
			r.location = o.location;
			r.detail.city = System.getProperty("me.city", "");
			r.address = r.detail.city + o.location;
		}
		handler.post(new Runnable() { public void run() { if (listener != null) listener.onGetReverseGeoCodeResult(r); } });
		return true;
	}
}
