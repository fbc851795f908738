/*
 * Volley error callback for a subscription request: every failure shows a fixed
 * subscription-failed toast and changes nothing else.
 */
package com.dalvivan.me.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvivan.me.utils.AppUtils;

class SubscribeErrorListener implements Response.ErrorListener {
	final VideoDetail videoDetail;

	SubscribeErrorListener(VideoDetail videoDetail) {
		this.videoDetail = videoDetail;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		AppUtils.showToast("订阅失败");
	}

}
