/*
 * Parses one user's detail reply, first run through JsonUtils.preprocess, into a flag, msg, page
 * index and a single MoodItem filled from the "data" object. Its catch block is empty, so a
 * failure leaves the fields as set so far and writes no log.
 */
package com.dalvivan.me.model;

import org.json.JSONObject;

import com.dalvivan.me.utils.JsonUtils;

public class UserDetailResponse {

	private String flag = "";
	private String msg = "";
	/**
	 * memberInfo is null until the constructor gets past parsing, so getMemberInfo returns null if
	 * the text cannot be parsed.
	 */
	private MoodItem memberInfo;
	private String pageIndex = "";

	public UserDetailResponse(String jsonStr) {
		try {
			JSONObject rootObj = new JSONObject(JsonUtils.preprocess(jsonStr));

			this.flag = rootObj.optString("flag", "");
			this.msg = rootObj.optString("msg", "");
			this.pageIndex = rootObj.optString("pi", "");
			
			JSONObject item = rootObj.optJSONObject("data");

			// Created before the null check, so a reply without a "data" object still yields an
			// empty MoodItem rather than null.
			memberInfo = new MoodItem();

			if (item != null) {
				memberInfo.setUserName(item.optString("userName", ""));
				memberInfo.setUserImg(item.optString("userImg", ""));
				memberInfo.setIsFriend(item.optString("isFriend", ""));
				memberInfo.setUserId(item.optString("userId", ""));
				memberInfo.setActId(item.optString("actId", ""));
				memberInfo.setGender(item.optString("gender", ""));
				memberInfo.setTime(item.optString("time", ""));
				memberInfo.setLongitude(item.optString("longitude", ""));
				memberInfo.setLatitude(item.optString("latitude", ""));
				memberInfo.setHelpInfo(item.optString("helpInfo", ""));
				memberInfo.setAge(item.optString("age", ""));
				memberInfo.setSendNeed(item.optString("sendNeed", ""));
				memberInfo.setAccPollen(item.optString("accPollen", ""));
				memberInfo.setGrnum(item.optString("grnum", ""));
				memberInfo.setGrmembers(item.optString("grmembers", ""));
				memberInfo.setGroupSign(item.optString("groupSign", ""));
				memberInfo.setGroupId(item.optString("groupId", ""));
				memberInfo.setState(item.optString("state", ""));
				memberInfo.setNick(item.optString("nick", ""));
				memberInfo.setTheme(item.optString("theme", ""));
				memberInfo.setDate(item.optString("date", ""));
				// Here the address comes from the "address" key, whereas ActivityListResponse
				// reads "addrAct" for the same setter.
				memberInfo.setAddress(item.optString("address", ""));
				memberInfo.setParticipant(item.optString("participant", ""));
				memberInfo.setSignature(item.optString("signature", ""));
				memberInfo.setImage(item.optString("image", ""));
				memberInfo.setBackground(item.optString("background", ""));
				memberInfo.setUserLevel(item.optString("userLevel", ""));
			}

		} catch (Exception e) {

		}
	}

	public String getFlag() {
		return flag;
	}

	public MoodItem getMemberInfo() {
		return memberInfo;
	}

}
