/*
 * Parses a page from a JSON reply into a flag, a page index and a list of MoodItem objects. Each
 * item gets user fields, coordinates and nick plus contText, contImg, abbrImg, commentNum and
 * moodId from one "data" element. The input is run through JsonUtils.preprocess first. Exceptions
 * are caught and logged, and items added before the failure are kept.
 */
package com.dalvivan.me.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.JsonUtils;

public class MoodListResponse {

	private String tag = MoodListResponse.class.getName();
	private String flag = "";
	private String msg = "";
	private String pageIndex = "";
	private String reserved = "";
	/**
	 * Set to true when "data" is absent, not an array, or empty, and to false when it has
	 * elements; it stays false if parsing fails before that check.
	 */
	private boolean isEmpty = false;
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

	public MoodListResponse(String jsonStr) {
		try {
			String jsonStr1 = JsonUtils.preprocess(jsonStr);
			JSONObject response = new JSONObject(jsonStr1);
			this.flag = response.optString("flag", "");
			this.msg = response.optString("msg", "");
			this.pageIndex = response.optString("pi", "");

			JSONArray jsonArray = response.optJSONArray("data");

			if (jsonArray != null && jsonArray.length() != 0) {
				// Example: "data":[] has length 0, so the else branch sets isEmpty to true and
				// items stays empty, while a two-element array sets it to false and adds two
				// items.
				this.isEmpty=false;
				for (int i = 0, n = jsonArray.length(); i < n; i++) {
					JSONObject item = jsonArray.optJSONObject(i);

					MoodItem moodItem = new MoodItem();

					moodItem.setUserName(item.optString("userName", ""));
					moodItem.setUserImg(item.optString("userImg", ""));
					moodItem.setAbbrImgIcon(item.optString("abbrImgIcon", ""));
					moodItem.setIsFriend(item.optString("isFriend", ""));
					moodItem.setUserId(item.optString("userId", ""));
					moodItem.setGender(item.optString("gender", ""));
					moodItem.setTime(item.optString("time", ""));
					moodItem.setLongitude(item.optString("longitude", ""));
					moodItem.setLatitude(item.optString("latitude", ""));
					moodItem.setAge(item.optString("age", ""));
					moodItem.setCommentNum(item.optString("commentNum", ""));
					moodItem.setContImg(item.optString("contImg", ""));
					moodItem.setAbbrImg(item.optString("abbrImg", ""));
					moodItem.setContText(item.optString("contText", ""));
					moodItem.setMoodId(item.optString("moodId", ""));
					moodItem.setNick(item.optString("nick", ""));
					items.add(moodItem);
				}
			}else{
				this.isEmpty=true;
			}

			Logger.log(tag, items.size() + "");
		} catch (Exception e) {
			Log.e(tag, e.getLocalizedMessage(), e);
		}
	}

}
