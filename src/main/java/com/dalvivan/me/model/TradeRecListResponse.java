/*
 * Parses a JSON response whose data array lists trade records into TradeRecList objects, keeping
 * the flag and an extra string. The flag and extra string start empty, so they remain empty if
 * parsing fails.
 */
package com.dalvivan.me.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dalvivan.log.Logger;

public class TradeRecListResponse {
	private List items = new ArrayList();

	private String flag = "";
	private String msg = "";
	private String extra = "";

	private String tag = TradeRecListResponse.class.getName();

	public TradeRecListResponse(String json) {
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
					TradeRecList tradeRecList= new TradeRecList();
					tradeRecList.setHelpInfo(item.optString("helpInfo", ""));
					tradeRecList.setActId(item.optString("actId", ""));
					// The one-argument optString returns an empty string when the key is missing,
					// the same as the explicit default used above.
					tradeRecList.setPollDetail(item.optString("pollDetail"));
					tradeRecList.setTime(item.optString("time"));
					this.items.add(tradeRecList);
				}
			}

			// Logs how many trade records were added.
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
