// Stand-in for the Baidu search SDK's PoiDetailResult: plain stand-in (the code never asks for a detail).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
