/*
 * Volley error callback with an empty body: request failures produce no toast, no log and no state
 * change.
 */
package com.dalvivan.me.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class IgnoreErrorListener implements Response.ErrorListener {
	final VideoDetail videoDetail;

	IgnoreErrorListener(VideoDetail videoDetail) {
		this.videoDetail = videoDetail;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {

	}

}
