package com.dalvivan.me.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Clean-up before parsing a server reply, and an indented form for the logs.
 */
public class JsonUtils {

	/** Drops a leading byte-order mark and surrounding white space; null stays null. */
	public static String preprocess(String json) {
		if (json == null) {
			return null;
		}
		if (json.startsWith("\uFEFF")) {
			json = json.substring(1);
		}
		return json.trim();
	}

	/** The JSON indented by 2; text that is not JSON comes back as it was. */
	public static String format(String json) {
		String s = preprocess(json);
		try {
			if (s.startsWith("[")) {
				return new JSONArray(s).toString(2);
			}
			return new JSONObject(s).toString(2);
		} catch (Exception e) {
			return json;
		}
	}
}
