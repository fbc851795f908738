/*
 * Volley error callback for the home page: it ignores the error's details and only shows one fixed
 * failure toast.
 */
package com.dalvivan.me.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvivan.me.utils.AppUtils;

class PromoErrorListener implements Response.ErrorListener {

	final HomePageActivity activity;

	PromoErrorListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		AppUtils.showToast("访问服务出错啦,呜呜");
	}
}
