/*
 * Parses a JSON response body into its flag and msg strings, which callers read back through the
 * two getters.
 */
package com.dalvivan.me.model;

import android.util.Log;

import org.json.JSONObject;

public class ApplyAdd2GroupResponse {

	private String flag = "";
	private String msg = "";
	private ApplyAdd2GroupList applyResult=new ApplyAdd2GroupList();

	private String tag = ApplyAdd2GroupResponse.class.getName();

	/**
	 * Both fields start as empty strings, so if the JSON cannot be parsed the exception is logged
	 * and the getters return empty strings rather than null.
	 */
	public ApplyAdd2GroupResponse(String json) {
		try {
			JSONObject root = new JSONObject(json);
			flag = root.optString("flag", "");
			msg = root.optString("msg", "");
		} catch (Exception e) {
			Log.e(tag, e.getLocalizedMessage(), e);
		}
	}

	public String getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}
}
