/*
 * Volley error callback for a gift send: a network failure shows one fixed toast and leaves the
 * popup and count as they are.
 */
package com.dalvivan.me.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvivan.me.utils.AppUtils;

/**
 * 礼物赠送网络错误：只提示
 */
class GiftSendErrorListener implements Response.ErrorListener {
	final GiftSendingActivity activity;

	GiftSendErrorListener(GiftSendingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		AppUtils.showToast("赠送失败，请检查网络");
	}
}
