/*
 * Serializable bean for one published activity entry. It holds identifiers, time, location,
 * application figures, type, theme, state and several free-text fields, plus the other party's
 * nickname, avatar, id, gender and age. Every string field except text starts empty, so the
 * getters return empty strings instead of null until a setter passes null. PublicationListResponse
 * fills a subset of these fields from each data entry.
 */
package com.dalvivan.me.model;

import java.io.Serializable;

public class PublicationList implements Serializable {
	/**
	 * text has no initial value and stays null until setText is called; PublicationListResponse
	 * fills it from the content key.
	 */
	private String text;
	/**
	 * longitude and latitude have setters but no getters, so they can be read only through
	 * toString.
	 */
	private String actId = "", time = "", longitude = "", latitude = "",
			applyNum = "";
	private String applyRestriction = "";
	private String type = "", pollNum = "", theme = "";
	private String state = "";// 状态
	/**
	 * remark and extraInfo are public as well as having accessors, so code can change them without
	 * going through the setters.
	 */
	public String remark = "";
	private String note = "", label = "", detail = "", description = "",
			summary = "";
	public String extraInfo = "";

	/** 对方的昵称、头像、id、性别、年龄 */
	private String nick = "", userImg = "", userId = "", gender = "", age = "";

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getApplyRestriction() {
		return applyRestriction;
	}

	public void setApplyRestriction(String applyRestriction) {
		this.applyRestriction = applyRestriction;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPollNum() {
		return pollNum;
	}

	public void setPollNum(String pollNum) {
		this.pollNum = pollNum;
	}

	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Coordinates are kept as the strings received; nothing here parses or checks them.
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getApplyNum() {
		return applyNum;
	}

	public void setApplyNum(String applyNum) {
		this.applyNum = applyNum;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Prints only six fields (actId, time, longitude, latitude, text and applyNum), so the other
	 * fields are omitted from log output.
	 */
	@Override
	public String toString() {
		return "PublicationList [actId=" + actId + ", time=" + time
				+ ", longitude=" + longitude + ", latitude=" + latitude
				+ ", text=" + text + ", applyNum=" + applyNum + "]";
	}
	
}
