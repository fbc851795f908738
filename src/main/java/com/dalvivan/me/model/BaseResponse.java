/*
 * Parses only the flag and msg of a JSON response; the items list is created empty and nothing
 * here fills it.
 */
package com.dalvivan.me.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BaseResponse {

	private String flag;
	private String msg;
	private List items = new ArrayList();

	private String tag = BaseResponse.class.getName();

	/**
	 * On a parse failure the exception is logged and getFlag returns null.
	 */
	public BaseResponse(String json) {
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

}
