// Stand-in for the Baidu map SDK's BitmapDescriptor: plain stand-in naming a marker image resource.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	public final int resId;
	boolean recycled;

	BitmapDescriptor(int resId) { this.resId = resId; }

	public void recycle() { recycled = true; }
}
