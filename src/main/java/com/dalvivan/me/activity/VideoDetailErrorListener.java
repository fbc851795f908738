/*
 * Volley error callback for the video detail screen. It closes the shared progress dialog, shows a
 * generic error toast and posts code 103 to the activity's handler.
 */
package com.dalvivan.me.activity;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ProgressDialogManager;

class VideoDetailErrorListener implements Response.ErrorListener {
	final VideoDetail activity;
	VideoDetailErrorListener(final VideoDetail activity) {
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		ProgressDialogManager.dismissProgress();
		AppUtils.showToast("出错啦");
		Message msg3 = activity.handler.obtainMessage();
		msg3.what = 103;
		activity.handler.sendMessage(msg3);
	}

}
