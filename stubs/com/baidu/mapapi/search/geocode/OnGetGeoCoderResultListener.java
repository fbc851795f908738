// Stand-in for the Baidu search SDK's OnGetGeoCoderResultListener: plain stand-in (GeoCoder's callback).
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
	void onGetGeoCodeResult(GeoCodeResult result);
	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
