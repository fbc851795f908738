/*
 * Converts a JSON reply into a flag, a page index and a list of MoodItem entries. Each entry takes
 * userName, userImg, isFriend, userId, actId, gender, time, coordinates, signature, age and nick
 * from one "data" element. Progress markers are logged before and after parsing the root object,
 * then each entry's user id and finally the count. Exceptions are caught and logged, and items
 * added so far are kept.
 */
package com.dalvivan.me.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dalvivan.log.Logger;

public class PassbyListResponse2 {
	private String tag = PassbyListResponse2.class.getName();
	private String flag = "";
	private String msg = "";
	private String pageIndex = "";
	
	private List items = new ArrayList();

	public String getFlag() {
		return flag;
	}
	public List getItems() {
		return items;
	}
	public PassbyListResponse2(String jsonStr) {
		try {
			// The two markers bracket the JSONObject constructor, so a log that shows only the
			// first marker means the text failed to parse.
			Logger.log(tag, "PassbyListWeb11");
			
			JSONObject response = new JSONObject(jsonStr);
			
			Logger.log(tag, "PassbyListWeb22");
			
			this.flag = response.optString("flag", "");
			this.msg = response.optString("msg", "");
			this.pageIndex = response.optString("pi", "");
			
			JSONArray jsonArray = response.optJSONArray("data");
			if (jsonArray != null && jsonArray.length()!= 0) {
				for (int i = 0, n = jsonArray.length(); i < n; i++) {
					// An element that is not an object leaves item null, so the following call
					// throws and the catch ends the loop.
					JSONObject item = jsonArray.optJSONObject(i);
					
					MoodItem moodItem = new MoodItem();
					
					moodItem.setUserName(item.optString("userName", ""));
					moodItem.setUserImg(item.optString("userImg", ""));
					moodItem.setIsFriend(item.optString("isFriend", ""));
					moodItem.setUserId(item.optString("userId", ""));
					moodItem.setActId(item.optString("actId", ""));
					moodItem.setGender(item.optString("gender", ""));
					moodItem.setTime(item.optString("time", ""));
					moodItem.setLongitude(item.optString("longitude", ""));
					moodItem.setLatitude(item.optString("latitude", ""));
					moodItem.setSignature(item.optString("signature", ""));
					moodItem.setAge(item.optString("age", ""));
					moodItem.setNick(item.optString("nick", ""));

					Logger.log(tag, "entrantslistweb_userid:" + moodItem.getUserId());
					items.add(moodItem);
				}
			}

			// Reached only when every element parsed; on failure only the error is logged.
			Logger.log(tag, items.size() + "");
		} catch (Exception e) {
			Log.e(tag, e.getLocalizedMessage(), e);
		}
	}
	public String getPageIndex() {
		return pageIndex;
	}
	

}
