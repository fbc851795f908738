/*
 * Volley error callback for the video detail screen that ignores every error and leaves the screen
 * unchanged.
 */
package com.dalvivan.me.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VideoDetailNoopErrorListener implements Response.ErrorListener {
	final VideoDetail activity;	
	VideoDetailNoopErrorListener(final VideoDetail activity) {
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
