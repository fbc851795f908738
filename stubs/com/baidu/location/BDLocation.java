// Stand-in for the Baidu location SDK's BDLocation: plain stand-in, a location fix as LocationClient reports it.
package com.baidu.location;

/**
 * getLocType() always gives TypeGpsLocation here, whatever the fix, unlike Baidu's SDK, which
 * reports how each fix was obtained.
 */
public class BDLocation {
	public static final int TypeGpsLocation = 61, TypeCacheLocation = 65, TypeOffLineLocation = 66, TypeNetWorkLocation = 161;
	private final double latitude, longitude;
	private final float radius;
	private final String addrStr, city;

	BDLocation(double latitude, double longitude, float radius, String addrStr, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.addrStr = addrStr;
		this.city = city;
	}

	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }
	public float getRadius() { return radius; }
	public String getAddrStr() { return addrStr; }
	public String getCity() { return city; }
	public int getLocType() { return TypeGpsLocation; }
}
