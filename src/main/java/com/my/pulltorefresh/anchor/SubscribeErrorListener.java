/*
 * Volley error callback for a VideoListFragment subscribe request; on any error it shows a fixed
 * subscription-failed toast, without using the error's details.
 */
package com.my.pulltorefresh.anchor;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.dalvivan.me.utils.AppUtils;

class SubscribeErrorListener implements ErrorListener {
	final VideoListFragment owner;

	SubscribeErrorListener(VideoListFragment fragment) {
		owner = fragment;
	}

	public void onErrorResponse(VolleyError error) {
		AppUtils.showToast("订阅失败");
	}
}
