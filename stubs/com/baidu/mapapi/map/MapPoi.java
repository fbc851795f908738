// Stand-in for the Baidu map SDK's MapPoi: plain stand-in (the stand-in map has no POI layer, so none is passed).
package com.baidu.mapapi.map;

public class MapPoi {
}
