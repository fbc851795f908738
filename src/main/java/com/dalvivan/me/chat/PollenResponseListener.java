package com.dalvivan.me.chat;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the pollen payment (funid 233): the chat handles it as result type 2, and a paid
 * message is then sent.
 */
class PollenResponseListener implements Response.Listener {
	final ChatActivity activity;
	private final String text;

	PollenResponseListener(ChatActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onResponse(Object response) {
		activity.onResponse(2, (String) response);
		try {
			if ("1".equals(new JSONObject((String) response).optString("flag", "")))
				activity.sendTextMessage(text);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
