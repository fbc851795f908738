/*
 * Turns the server reply to a friend request into a message for VideoDetail's handler. It parses
 * the text, then posts code 122 with the server message on success, or 123 with it otherwise. The
 * handler does the on-screen reaction.
 */
package com.dalvivan.me.activity;

import android.os.Message;

import com.android.volley.Response.Listener;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;

class FriendRequestResponseListener implements Listener<Object> {
	
	final VideoDetail detail;
	
	
	FriendRequestResponseListener(VideoDetail detail){
		this.detail = detail;
	}
	
	@Override
	public void onResponse(Object object) {
		handleFriendResponse((String) object);
		
	}
	
	public void handleFriendResponse(String response) {

		Logger.debug("yy", "stringRequestMethodDelete_onResponse:" + response);
		// parseResponse fills the static ApiRequest.msg and flag fields read below, so it has to
		// run before they are read.
		ApiRequest.parseResponse(response);
		String msg = "";
		String flag = "";
		if (null != response) {
			msg = ApiRequest.msg;
			flag = ApiRequest.flag;

			try {
				if (flag.equals(AppConfig.successCode)) {
					Message msgs = detail.handler.obtainMessage();
					msgs.what = 122;
					msgs.obj = msg;
					detail.handler.sendMessage(msgs);

				} else {
					Message msgs = detail.handler.obtainMessage();
					msgs.obj = msg;
					msgs.what = 123;

					detail.handler.sendMessage(msgs);
				}

			} catch (Exception e) {

				// Any exception while comparing the flag or posting the message, such as a null
				// flag, ends here as a generic error toast.
				AppUtils.showToast("请求异常!");
			}
			
		}


	}

}
