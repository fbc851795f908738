// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: plain stand-in, the address of a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	public static class AddressComponent {
		public String city;
	}

	String address;
	LatLng location;
	final AddressComponent detail = new AddressComponent();

	public String getAddress() { return address; }
	public LatLng getLocation() { return location; }
	public AddressComponent getAddressDetail() { return detail; }
}
