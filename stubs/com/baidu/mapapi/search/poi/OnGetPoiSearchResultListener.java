// Stand-in for the Baidu search SDK's OnGetPoiSearchResultListener: plain stand-in (PoiSearch's callback).
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);
	void onGetPoiDetailResult(PoiDetailResult result);
}
