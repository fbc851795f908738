/*
 * Reads a reply's flag and msg and copies two values from its "data" object into a MoodItem. If an
 * exception is caught, flag stays "" and memberInfo stays a fresh MoodItem.
 */
package com.dalvivan.me.model;

import android.util.Log;

import org.json.JSONObject;

public class IllegalCheckResponse {

	private String tag = IllegalCheckResponse.class.getName();
	private String flag = "";
	private String msg = "";
	private MoodItem memberInfo = new MoodItem();

	public String getFlag() {
		return flag;
	}

	public MoodItem getMemberInfo() {
		return memberInfo;
	}

	public IllegalCheckResponse(String jsonStr) {
		try {

			JSONObject response = new JSONObject(jsonStr);
			this.flag = response.optString("flag", "");
			this.msg = response.optString("msg", "");
			JSONObject memberJson = response.optJSONObject("data");
			// "num" and "unlegal" are stored in the user name and user image slots
			memberInfo.setUserName(memberJson.optString("num", ""));
			// Without a fallback argument, optString returns "" for a missing key.
			memberInfo.setUserImg(memberJson.optString("unlegal"));

		} catch (Exception e) {
			Log.e(tag, e.getLocalizedMessage(), e);
		}
	}

}
