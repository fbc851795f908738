/*
 * Parses a JSON response whose personInfo object describes one user, copying its fields through
 * setters into a PerInfo and keeping the raw groupInfo array. The result list holds one entry when
 * personInfo is present and none otherwise, and groupInfo stays null in that case. On a parse
 * error the exception is logged, and flag and msg stay null if the root could not be read.
 */
package com.dalvivan.me.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dalvivan.log.Logger;

public class UserInfoResponse2 {
	private String tag = UserInfoResponse2.class.getName();

	private String flag;
	private String msg;
	private List userInfos = new ArrayList();
	/**
	 * Kept as the raw JSON array rather than parsed into objects; callers read it through
	 * getGroupInfo.
	 */
	JSONArray groupInfo ;

	public UserInfoResponse2(String json) {
		try {
			JSONObject root = new JSONObject(json);
			flag = root.optString("flag", "");
			msg = root.optString("msg", "");
			JSONObject pushData = root.optJSONObject("personInfo");
			if (pushData != null) {
				// Several keys are read more than once, some into two different setters, for
				// example contentImg into setContImg and setContentImg, and bodyType into setShape
				// and setBodyType. Each read takes the value from the same personInfo object, so
				// repeated keys pass the same value again.
				PerInfo userInfo = new PerInfo();
				userInfo.setUserName(pushData.optString("userName", ""));
				// Logs the nick value before it is stored.
				Logger.info(tag, pushData.optString("nick", "") + "");
				userInfo.setNick(pushData.optString("nick", ""));
				userInfo.setPollUseable(pushData.optString("pollUseable", ""));
				// pollFreeze uses the one-argument optString, which returns an empty string when
				// the key is missing, matching the explicit defaults elsewhere.
				userInfo.setPollFreeze(pushData.optString("pollFreeze"));
				userInfo.setQrCode(pushData.optString("qrCode", ""));
				userInfo.setGender(pushData.optString("gender", ""));
				userInfo.setUserImg(pushData.optString("userImg", ""));
				userInfo.setLongitude(pushData.optString("longitude", ""));
				userInfo.setLatitude(pushData.optString("latitude", ""));
				userInfo.setSignature(pushData.optString("signature", ""));
				userInfo.setAge(pushData.optString("age", ""));
				userInfo.setCharacter(pushData.optString("character", ""));
				userInfo.setShape(pushData.optString("bodyType", ""));
				userInfo.setBirth(pushData.optString("birth", ""));
				userInfo.setCity(pushData.optString("city", ""));
				userInfo.setContImg(pushData.optString("contentImg", ""));
				userInfo.setContText(pushData.optString("contentText", ""));
				userInfo.setEmoState(pushData.optString("affState", ""));
				userInfo.setGender(pushData.optString("gender", ""));
				userInfo.setHeight(pushData.optString("height", ""));
				userInfo.setMesNum(pushData.optString("", ""));
				userInfo.setRelationship(pushData.optString("relationship", ""));
				userInfo.setRegTime(pushData.optString("regTime", ""));
				userInfo.setPersonlImg(pushData.optString("personlImg", ""));
				userInfo.setContText(pushData.optString("contentText", ""));
				userInfo.setContImg(pushData.optString("contentImg", ""));
				userInfo.setStoreName(pushData.optString("storeName", ""));
				userInfo.setStoreInt(pushData.optString("storeInt", ""));
				userInfo.setStoreLoc(pushData.optString("storeLoc", ""));
				userInfo.setMyGoods(pushData.optString("myGoods", ""));
				userInfo.setPersonlImg(pushData.optString("personlImg", ""));
				userInfo.setIsMember(pushData.optString("isMember", ""));
				userInfo.setLastLoginTime(pushData
						.optString("lastLoginTime", ""));
				userInfo.setGroupNum(pushData.optString("groupNum", ""));
				userInfo.setContentImg(pushData.optString("contentImg", ""));
				userInfo.setContentText(pushData.optString("contentText", ""));
				userInfo.setAffState(pushData.optString("affState", ""));
				userInfo.setGender(pushData.optString("gender", ""));
				userInfo.setHeight(pushData.optString("height", ""));
				userInfo.setMesNum(pushData.optString("", ""));
				userInfo.setBodyType(pushData.optString("bodyType", ""));
				userInfo.setPersonlImg(pushData.optString("personlImg", ""));
				userInfo.setMyGoods(pushData.optString("myGoods", ""));
				userInfo.setPersonlImg(pushData.optString("personlImg", ""));
				userInfo.setBirth(pushData.optString("birth", ""));
				userInfo.setMeId(pushData.optString("", ""));
				// optJSONArray returns null when groupInfo is missing or is not an array.
				groupInfo = pushData.optJSONArray("groupInfo");
				// The entry is added last, so if any earlier setter throws, no entry is added.
				this.userInfos.add(userInfo);
			}

		} catch (Exception e) {
			Log.e(tag, e.getLocalizedMessage(), e);
		}
	}
	

	public String getFlag() {
		return flag;
	}

	public List getUserInfos() {
		return userInfos;
	}
	
	/**
	 * Returns null unless the parsed personInfo object carried a groupInfo array.
	 */
	public JSONArray getGroupInfo(){
		return groupInfo;
	}
}
