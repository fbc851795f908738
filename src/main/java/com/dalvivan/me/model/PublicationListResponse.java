/*
 * Parses a JSON response whose data array lists publications, creating one PublicationList per
 * element and filling its time, location, ids, counts, type, theme, restriction and state. The
 * list is exposed with the response flag. A missing or empty array leaves the list empty.
 */
package com.dalvivan.me.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dalvivan.log.Logger;

public class PublicationListResponse {
	private List items = new ArrayList();

	/**
	 * flag, msg and extra start as null, so getFlag returns null if the input is not valid JSON.
	 */
	private String flag;
	private String msg;
	private String extra;

	private String tag = PublicationListResponse.class.getName();

	public PublicationListResponse(String json) {
		try {
			JSONObject root = new JSONObject(json);
			flag = root.optString("flag", "");
			msg = root.optString("msg", "");
				 extra = root.optString("", "");
			
			JSONArray array = root.optJSONArray("data");
			if (array != null && array.length() != 0) {
				for (int i = 0, len = array.length(); i < len; i++) {
					JSONObject item = array.optJSONObject(i);
					PublicationList publicationList = new PublicationList();
					publicationList.setTime(item.optString("time", ""));
					publicationList.setLongitude(item.optString("longitude", ""));
					publicationList.setLatitude(item.optString("latitude", ""));
					publicationList.setActId(item.optString("actId", ""));
					publicationList.setApplyNum(item.optString("applyNum", ""));
					// The entry's content key is stored as the publication text.
					publicationList.setText(item.optString("content", ""));
					publicationList.setType(item.optString("type", ""));
					publicationList.setPollNum(item.optString("pollNum", ""));
					publicationList.setTheme(item.optString("theme", ""));
					publicationList.setApplyRestriction(item.optString("applyRestriction", ""));
					publicationList.setState(item.optString("state", ""));// 状态
					this.items.add(publicationList);
				}
			}

			// Logs the number of parsed publications; this line is not reached if an exception was
			// thrown.
			Logger.info(tag, items.size() + "");
		} catch (Exception e) {
			Log.e(tag, e.getLocalizedMessage(), e);
		}
	}

	public String getFlag() {
		return flag;
	}

	public List getItems() {
		return items;
	}
}
