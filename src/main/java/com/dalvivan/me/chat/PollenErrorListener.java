package com.dalvivan.me.chat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvivan.me.utils.AppUtils;

/**
 * The pollen payment did not reach the server: the message is not sent.
 */
class PollenErrorListener implements Response.ErrorListener {
	final ChatActivity activity;

	PollenErrorListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		AppUtils.showToast("网络异常,发送失败");
	}
}
