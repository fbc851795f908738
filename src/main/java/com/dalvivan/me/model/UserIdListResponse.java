/*
 * Parses a JSON reply into a flag, a page index and a list of MoodItem entries, one for each
 * "data" element, copying userName, userImg, meId, nick, gender, age, userId, coordinates,
 * signature and time. Missing keys become "". Exceptions are caught and logged, and entries added
 * so far are kept.
 */
package com.dalvivan.me.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dalvivan.log.Logger;

public class UserIdListResponse {
	
	private String tag=UserIdListResponse.class.getName();
	private String flag = "";
	private String msg = "";
	private String pageIndex = "";
	private List items = new ArrayList();	
	
	public UserIdListResponse(String jsonStr) {
		try {
			JSONObject response = new JSONObject(jsonStr);
			
			this.flag = response.optString("flag", "");
			this.msg = response.optString("msg", "");
			this.pageIndex = response.optString("pi", "");
			
			JSONArray jsonArray = response.optJSONArray("data");
			// A missing "data" key and an empty array both skip the loop, which leaves items empty
			// and passes "0" to Logger.log.
			if (jsonArray != null && jsonArray.length()!= 0) {
				for (int i = 0, n = jsonArray.length(); i < n; i++) {
					// An element that is not an object gives a null item, and the next call
					// throws, ending the loop in the catch.
					JSONObject item = jsonArray.optJSONObject(i);
					
					MoodItem moodItem = new MoodItem();
					
				   moodItem.setUserName(item.optString("userName", ""));
					moodItem.setUserImg(item.optString("userImg", ""));
					moodItem.setMeId(item.optString("meId", ""));
					moodItem.setNick(item.optString("nick", ""));
					moodItem.setGender(item.optString("gender", ""));
					moodItem.setAge(item.optString("age", ""));
					moodItem.setUserId(item.optString("userId", ""));
					moodItem.setLongitude(item.optString("longitude", ""));
					moodItem.setLatitude(item.optString("latitude", ""));
					moodItem.setSignature(item.optString("signature", ""));
					moodItem.setTime(item.optString("time", ""));

					items.add(moodItem);
				}
			}
			Logger.log(tag, items.size() + "");
		} catch (Exception e) {
			Log.e(tag, e.getLocalizedMessage(), e);
		}
	}
	public String getPageIndex() {
		return pageIndex;
	}
	public String getFlag() {
		return flag;
	}
	public List getItems() {
		return items;
	}
}
