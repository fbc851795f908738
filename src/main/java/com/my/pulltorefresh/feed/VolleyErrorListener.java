/*
 * Turns any Volley request error into message 103 on owner.handler with obj left null, then logs
 * the error's message under the yy tag.
 */
package com.my.pulltorefresh.feed;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvivan.log.Logger;

	 class VolleyErrorListener implements Response.ErrorListener {
		final BaseMoodFragment owner;

		VolleyErrorListener(BaseMoodFragment owner) {
			this.owner = owner;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			Message startMsg = owner.handler.obtainMessage();
			startMsg.what = 103;
			owner.handler
					.sendMessage(startMsg);
			Logger.logWithTag("yy",
					"Pull2RefreshListView2VolleyFragment_error:"
							+ error.getMessage());
		}
	}
