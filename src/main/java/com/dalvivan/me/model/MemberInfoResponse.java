/*
 * Reads the flag and msg of a JSON reply and offers flag and a MoodItem through getters; the
 * MoodItem is the one created with the object. Parse errors are caught and logged, and flag then
 * stays "".
 */
package com.dalvivan.me.model;

import android.util.Log;

import org.json.JSONObject;

public class MemberInfoResponse {

	private String tag = MemberInfoResponse.class.getName();
	private String flag = "";
	private String msg = "";
	private MoodItem memberInfo=new MoodItem();
	public String getFlag() {
		return flag;
	}
	public MoodItem getMemberInfo() {
		return memberInfo;
	}
	public MemberInfoResponse(String jsonStr) {
		try {
			
			JSONObject response = new JSONObject(jsonStr);
			
			this.flag = response.optString("flag", "");
			this.msg = response.optString("msg", "");
			response.optJSONObject("data");
			
			
		} catch (Exception e) {
			Log.e(tag, e.getLocalizedMessage(), e);
		}
	}

}
