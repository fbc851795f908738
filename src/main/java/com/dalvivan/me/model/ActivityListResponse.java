/*
 * Turns a JSON reply string into a flag, a page index and a list of MoodItem objects, all filled
 * in the constructor and read back through getters. The root object's "flag", "msg" and "pi"
 * strings are copied first, then each element of the "data" array becomes one MoodItem. Exceptions
 * during parsing are caught and logged, so the fields keep whatever was set before the failure.
 */
package com.dalvivan.me.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dalvivan.log.Logger;

public class ActivityListResponse {

	private String tag = ActivityListResponse.class.getName();
	private String flag = "";
	private String msg = "";
	private String pageIndex = "";
	/**
	 * Raw List that receives only MoodItem instances; it stays empty when "data" is missing, not
	 * an array, or has no elements.
	 */
	private List items = new ArrayList();


	public String getFlag() {
		return flag;
	}

	public String getPageIndex() {
		return pageIndex;
	}

	public List getItems() {
		return items;
	}

	public ActivityListResponse(String jsonStr) {
		try {

			JSONObject response = new JSONObject(jsonStr);

			// Missing keys fall back to the empty string, so flag is "" rather than null when the
			// reply omits it.
			this.flag = response.optString("flag", "");
			this.msg = response.optString("msg", "");
			this.pageIndex = response.optString("pi", "");

			JSONArray jsonArray = response.optJSONArray("data");
			if (jsonArray != null && jsonArray.length() != 0) {
				for (int i = 0, n = jsonArray.length(); i < n; i++) {
					// If an element is not a JSON object, item is null and the next call throws;
					// the catch below then ends parsing, and the items added so far are kept.
					JSONObject item = jsonArray.optJSONObject(i);

					MoodItem moodItem = new MoodItem();

					moodItem.setUserName(item.optString("userName", ""));
					moodItem.setUserImg(item.optString("userImg", ""));
					moodItem.setAbbrImgIcon(item.optString("abbrImgIcon", ""));
					moodItem.setIsFriend(item.optString("isFriend", ""));
					moodItem.setUserId(item.optString("userId", ""));
					moodItem.setActId(item.optString("actId", ""));
					moodItem.setGender(item.optString("gender", ""));
					moodItem.setTime(item.optString("time", ""));
					moodItem.setLongitude(item.optString("longitude", ""));
					moodItem.setLatitude(item.optString("latitude", ""));
					moodItem.setHelpInfo(item.optString("helpInfo", ""));
					moodItem.setAge(item.optString("age", ""));
					moodItem.setSendNeed(item.optString("sendNeed", ""));
					moodItem.setAccPollen(item.optString("accPollen", ""));
					moodItem.setGrnum(item.optString("grnum", ""));
					moodItem.setGrmembers(item.optString("grmembers", ""));
					moodItem.setGroupSign(item.optString("groupSign", ""));
					moodItem.setGroupId(item.optString("groupId", ""));
					moodItem.setStatus(item.optString("status", ""));
					moodItem.setState(item.optString("state", ""));
					moodItem.setNick(item.optString("nick", ""));
					moodItem.setTheme(item.optString("theme", ""));
					moodItem.setDate(item.optString("date", ""));
					// The reply key "addrAct" feeds the address field.
					moodItem.setAddress(item.optString("addrAct", ""));
					moodItem.setParticipant(item.optString("participant", ""));
					moodItem.setSignature(item.optString("signature", ""));

					items.add(moodItem);
				}
			}

			Logger.log(tag, items.size() + "");
		} catch (Exception e) {
			Log.e(tag, e.getLocalizedMessage(), e);
		}
	}

}
