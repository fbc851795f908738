/*
 * Volley error listener for SeekHelpIntentNewActivity that only logs the error message under the
 * yy tag; it shows no toast and does not touch the activity.
 */
package com.dalvivan.me.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvivan.log.Logger;

class SeekHelpIntentNewErrorListener implements Response.ErrorListener {
    final SeekHelpIntentNewActivity activity;
    SeekHelpIntentNewErrorListener(SeekHelpIntentNewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.info("yy","赞error:"+error.getMessage());
	}
}
