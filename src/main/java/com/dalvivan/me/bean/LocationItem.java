package com.dalvivan.me.bean;

import java.io.Serializable;

/**
 * 位置/图片条目: one place (map marker, route end, group address) or one image-viewer payload
 * (urls or imageUrls, with index or position), passed between screens as the "item" extra.
 */
public class LocationItem implements Serializable {
	public String id = "", userId = "", name = "", title = "", desc = "", introduction = "", extra = "";
	public String address = "", addressType = "", city = "", cityName = "", location = "";
	public String latitude = "", longitude = "", endLatitude = "", endLongitude = "";
	public String iconUrl = "", imageUrl = "", groupId = "", groupKey = "", groupOwner = "";
	public String[] urls, imageUrls;
	public int index, position;
}
