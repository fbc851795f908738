/*
 * Builds request parameters for the call identified by funId. The fields are packed into one JSON
 * object, and its string form is stored under the params key.
 */
package com.dalvivan.me.model;

import android.content.Context;

import org.json.JSONObject;

import com.dalvivan.config.AppConfig;
import com.dalvivan.net.RequestParams;
import com.dalvivan.net.RequestProvider;

public class CommodityRequest implements RequestProvider {
	private String funId = "117";

	private String extra;
	private String userId;
	private Context context;

	public CommodityRequest(Context context) {
		this.context = context;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Set extra and userId before calling this. JSONObject.put with a null value removes the key
	 * rather than storing null, so an unset field is left out of the JSON.
	 */
	@Override
	public RequestParams getParams() {
		RequestParams params = new RequestParams();

		JSONObject json = new JSONObject();
		try {

			json.put("funid", funId);
			json.put("inv", AppConfig.inv);
			json.put("", extra);
			json.put("userId", userId);

		} catch (Exception e) {
			// A put failure is only printed; the params entry is still added with whatever was put
			// before the failure.
			e.printStackTrace();
		}
		params.put("params", json.toString());
		return params;
	}

}
