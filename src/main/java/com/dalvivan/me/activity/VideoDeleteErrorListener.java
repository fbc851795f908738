/*
 * Volley error callback that reacts to any failed request by showing a fixed toast, with no other
 * change to the screen.
 */
package com.dalvivan.me.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvivan.me.utils.AppUtils;

class VideoDeleteErrorListener implements Response.ErrorListener {
	final VideoDetail activity;	
	VideoDeleteErrorListener(final VideoDetail activity) {
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		AppUtils.showToast("删除异常");
		
	}
}
