/*
 * Handles the grid request's string response and reports the outcome by sending a message to the
 * owning fragment's handler: 102 with the raw response on success, 105 when the server message
 * begins with the user or data-validation prefix, and 103 in every other case.
 */
package com.my.pulltorefresh.feed;

import android.os.Message;

import com.android.volley.Response;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.ApiRequest;

import org.json.JSONObject;

class GridResponseListener implements Response.Listener {
	final GridFragment owner;

	GridResponseListener(GridFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((String) response);
	}

	public void handleResponse(final String response) {
		Logger.logWithTag("yy", "gridView_onResponse:" + response);
		// Fills the static ApiRequest.msg and ApiRequest.flag fields read below, so it must run
		// before they are used; being static, they are shared by every caller of parseResponse.
		ApiRequest.parseResponse(response);

		if (response != null) {
			String msg = ApiRequest.msg;

			String flag = ApiRequest.flag;

			try {
				// throws if the response is not valid JSON
				new JSONObject(response);
				if (AppConfig.successFlag
						.equals(flag)) {
					Message message = owner.handler.obtainMessage();
					message.what = 102;
					message.obj = response;
					owner.handler.sendMessage(message);

				} else if (msg.startsWith("用户")
						|| msg.startsWith("数据校验")) {
					Message message = owner.handler.obtainMessage();
					message.what = 105;
					owner.handler.sendMessage(message);
				}else {
					Logger.log("HANDLDER_FAILURE:oncomplete");
					Message message = owner.handler.obtainMessage();
					message.what = 103;
					message.obj = msg;
					owner.handler.sendMessage(message);
				}
			} catch (Exception e) {
				Logger.log("HANDLDER_FAILURE:oncomplete"+ e.getMessage());
				Message message = owner.handler.obtainMessage();
				message.what = 103;
				owner.handler.sendMessage(message);
			}
		} else {
			Message message = owner.handler.obtainMessage();
			message.what = 103;
			owner.handler.sendMessage(message);
		}
	}
}
