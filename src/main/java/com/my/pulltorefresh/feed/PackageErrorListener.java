/*
 * Volley error listener that drops the error and sends code 103 with no payload to the fragment's
 * handler, the same code the response listener uses for failures.
 */
package com.my.pulltorefresh.feed;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PackageErrorListener implements Response.ErrorListener {

	final PullListFragment outer;

	PackageErrorListener(PullListFragment fragment) {

		outer = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Message message = outer.handler.obtainMessage();
		message.what = 103;
		outer.handler.sendMessage(message);
	}

}
