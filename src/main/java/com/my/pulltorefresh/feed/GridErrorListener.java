/*
 * Turns any Volley request failure for the grid into message 103 on the owning fragment's handler,
 * the same code GridResponseListener sends for failed responses.
 */
package com.my.pulltorefresh.feed;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class GridErrorListener implements Response.ErrorListener {
	final GridFragment owner;

	GridErrorListener(GridFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		Message message = owner.handler.obtainMessage();
		message.what = 103;
		owner.handler.sendMessage(message);
	}
}
