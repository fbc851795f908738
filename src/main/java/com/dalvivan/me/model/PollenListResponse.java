/*
 * Parses a JSON response whose data array lists pollen records into PollenDetail objects, keeping
 * the flag and an extra string. All three strings start empty, so after a parse error is logged
 * the getters return empty strings and the list holds whatever was added before the failure.
 */
package com.dalvivan.me.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dalvivan.log.Logger;

public class PollenListResponse {
	private List items = new ArrayList();
	private String flag = "";
	private String msg = "";
	private String extra = "";

	private String tag = PollenListResponse.class.getName();

	public PollenListResponse(String json) {
		try {
			JSONObject root = new JSONObject(json);
			flag = root.optString("flag", "");
			msg = root.optString("msg", "");
			extra = root.optString("", "");

			JSONArray array = root.optJSONArray("data");

			// A missing or empty data array leaves the list empty without an error.
			if (array != null && array.length() != 0) {
				for (int i = 0, len = array.length(); i < len; i++) {
					JSONObject item = array.optJSONObject(i);
					// Only actInfo, time and pollen are filled; pi stays null.
					PollenDetail pollenDetail = new PollenDetail();
					pollenDetail.setActInfo(item.optString("actInfo", ""));
					pollenDetail.setTime(item.optString("time", ""));
					pollenDetail.setPollen(item.optString("pollen", ""));
					
					this.items.add(pollenDetail);
				}
			}

			// Logs the number of records parsed; this line is skipped if an exception was thrown.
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
