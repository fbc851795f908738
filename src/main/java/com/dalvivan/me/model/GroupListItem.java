/*
 * Serializable record for one row of a group list, holding groupName, groupImg, abbrImgIcon,
 * groupSign, groupId, coordinates, isMember and groupDetailId as strings that default to "".
 * GroupListResponse fills it from each "data" element; groupSign comes from the "signature" key
 * and groupDetailId from "id". groupImg, longitude and latitude have setters but no getters, so
 * they can be seen only through toString.
 */
package com.dalvivan.me.model;

import java.io.Serializable;

public class GroupListItem implements Serializable{
	private String groupName="";
	private String groupImg="";
	private String abbrImgIcon="";
	private String groupSign="";
	private String groupId="";
	private String longitude="";
	private String latitude="";
	private String isMember="";
	private String groupDetailId="";
	
	
	public String getAbbrImgIcon() {
		return abbrImgIcon;
	}
	public void setAbbrImgIcon(String abbrImgIcon) {
		this.abbrImgIcon = abbrImgIcon;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getGroupSign() {
		return groupSign;
	}
	public void setGroupImg(String groupImg) {
		this.groupImg = groupImg;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupSign(String groupSign) {
		this.groupSign = groupSign;
	}
	public String getIsMember() {
		return isMember;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getGroupDetailId() {
		return groupDetailId;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setIsMember(String isMember) {
		this.isMember = isMember;
	}
	public void setGroupDetailId(String groupDetailId) {
		this.groupDetailId = groupDetailId;
	}
	/**
	 * Prints every field except abbrImgIcon.
	 */
	@Override
	public String toString() {
		return "GroupList [groupName=" + groupName + ", groupImg=" + groupImg
				+ ", groupSign=" + groupSign + ", groupId=" + groupId
				+ ", longitude=" + longitude + ", latitude=" + latitude
				+ ", isMember=" + isMember + ", groupDetailId=" + groupDetailId
				+ "]";
	}
	
}
