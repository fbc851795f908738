/*
 * Turns a Volley network error into message code 103 on the fragment's handler, so the failure is
 * handled on that handler's thread like a failed response.
 */
package com.my.pulltorefresh.feed;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvivan.log.Logger;

 class ErrorListener implements Response.ErrorListener {
	 private final BaseListFragment fragment;
	 
	 ErrorListener(BaseListFragment fragment){
		 this.fragment = fragment;
	 }

	@Override
	public void onErrorResponse(VolleyError error) {
		Message message = fragment.handler.obtainMessage();
		message.what = 103;
		fragment.handler.sendMessage(message);
		// The error text is only logged, because the message sent above carries no payload.
		Logger.logTag("yy",
				"Pull2RefreshListView2VolleyFragment_error:" + error.getMessage());

	}
}
