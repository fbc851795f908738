/*
 * Parses a JSON response whose data array lists users into MoodItem objects, copying age,
 * nickname, gender, friend flag, poll count, signature, avatar, user name and id as strings. The
 * flag and extra string are kept alongside, and all three response strings start empty, so a
 * failed parse leaves empty strings and the list holds only entries added before the failure.
 */
package com.dalvivan.me.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dalvivan.log.Logger;

public class UserListResponse {
	private List items = new ArrayList();

	private String flag = "";
	private String msg = "";
	private String extra = "";

	/**
	 * The log tag is the PollenListResponse class name.
	 */
	private String tag = PollenListResponse.class.getName();

	public UserListResponse(String json) {
		try {
			JSONObject root = new JSONObject(json);
			flag = root.optString("flag", "");
			msg = root.optString("msg", "");
			extra = root.optString("", "");

			JSONArray array = root.optJSONArray("data");

			// A missing or empty data array leaves the item list empty without an error.
			if (array != null && array.length() != 0) {
				for (int i = 0, len = array.length(); i < len; i++) {
					JSONObject item = array.optJSONObject(i);
					MoodItem moodItem = new MoodItem();
					moodItem.setAge(item.optString("age", ""));
					moodItem.setNick(item.optString("nick", ""));
					moodItem.setGender(item.optString("gender", ""));
					moodItem.setIsFriend(item.optString("isFriend", ""));
					moodItem.setPollNum(item.optString("pollNum", ""));
					moodItem.setSignature(item.optString("signature", ""));
					moodItem.setUserImg(item.optString("userImg", ""));
					moodItem.setUserName(item.optString("userName", ""));
					moodItem.setUserId(item.optString("userId", ""));
					
					this.items.add(moodItem);
				}
			}

			// Logs the number of users parsed; this line is skipped if an exception was thrown.
			Logger.info(tag, items.size() + "");
		} catch (Exception e) {
			Log.e(tag, e.getLocalizedMessage(), e);
		}
	}

	public String getFlag() {
		return flag;
	}

	public String getExtra() {
		return extra;
	}

	public List getItems() {
		return items;
	}
}
