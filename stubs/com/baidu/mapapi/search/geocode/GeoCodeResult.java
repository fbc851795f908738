// Stand-in for the Baidu search SDK's GeoCodeResult: plain stand-in (only forward geocoding's result type;
// the code never asks for one).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
