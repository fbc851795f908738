/*
 * Serializable record describing one group: groupId, groupNo, groupName, groupImgs, groupMems,
 * groupLev, groupMes, address, coordinates, host image, name and id, time and isMember. Every
 * field is a String initialized to "", so a getter on a fresh instance returns "" until a setter
 * stores something else. GroupInfoResponse fills it from the "groupInfo" object of a reply with
 * one setter per key, and callers read it back through the getters.
 */
package com.dalvivan.me.model;

import java.io.Serializable;

public class GroupInfo implements Serializable{
	/**
	 * The empty-string defaults matter when an instance is built without parsing, because the
	 * getters then return "" instead of null.
	 */
	private String groupId="";
	private String groupNo="";
	private String groupName="";
	private String groupImgs="";
	private String groupMems="";
	private String groupLev="";
	private String groupMes="";
	private String address="";
	/**
	 * Coordinates are kept as the text received, with no numeric parsing or range check.
	 */
	private String longitude="";
	private String latitude="";
	private String hostImg="";
	private String hostName="";
	private String hostId="";
	private String time="";
	private String isMember="";
	
	
	public String getGroupNo() {
		return groupNo;
	}
	public void setGroupNo(String groupNo) {
		this.groupNo = groupNo;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getGroupImgs() {
		return groupImgs;
	}
	public void setGroupImgs(String groupImgs) {
		this.groupImgs = groupImgs;
	}
	public String getGroupMems() {
		return groupMems;
	}
	public void setGroupMems(String groupMems) {
		this.groupMems = groupMems;
	}
	public String getGroupLev() {
		return groupLev;
	}
	public void setGroupLev(String groupLev) {
		this.groupLev = groupLev;
	}
	public String getGroupMes() {
		return groupMes;
	}
	public void setGroupMes(String groupMes) {
		this.groupMes = groupMes;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getHostImg() {
		return hostImg;
	}
	public void setHostImg(String hostImg) {
		this.hostImg = hostImg;
	}
	public String getHostName() {
		return hostName;
	}
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getIsMember() {
		return isMember;
	}
	public void setIsMember(String isMember) {
		this.isMember = isMember;
	}
	public String getHostId() {
		return hostId;
	}
	public void setHostId(String hostId) {
		this.hostId = hostId;
	}
	
	
	
	
	
}
