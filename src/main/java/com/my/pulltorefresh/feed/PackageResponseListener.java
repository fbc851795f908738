/*
 * Handles a Volley string response by passing it to ApiRequest.parseResponse and sending exactly
 * one code to the fragment's handler: 102 with the raw response when the flag matches the success
 * flag, 105 when the message starts with either fixed prefix, otherwise 103.
 */
package com.my.pulltorefresh.feed;

import android.os.Message;

import com.android.volley.Response;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.ApiRequest;

import org.json.JSONObject;

class PackageResponseListener implements Response.Listener<String> {
	final PullListFragment outer;

	PackageResponseListener(PullListFragment fragment) {
		outer = fragment;
	}

	@Override
	public void onResponse(String response) {
		
		Logger.logWithTag("yy", (new StringBuilder("package_onResponse:")).append(
				response).toString());
		ApiRequest.parseResponse(response);
		if (response != null) {
			String msg = ApiRequest.msg;
			String flag = ApiRequest.flag;
			try {
				// throws if the response is not valid JSON
				new JSONObject(response);
				// If the flag does not match and msg is null, startsWith throws and the catch
				// below sends 103.
				if (AppConfig.SUCCESS_FLAG.equals(flag)) {

					Message message = outer.handler.obtainMessage();
					message.what = 102;
					message.obj = response;
					outer.handler.sendMessage(message);

				} else if (msg.startsWith("用户") || msg.startsWith("数据校验")) {
					Message message = outer.handler.obtainMessage();
					message.what = 105;
					outer.handler.sendMessage(message);
				} else {
					Logger
							.log((new StringBuilder("HANDLDER_FAILURE:oncomplete"))
									.toString());
					// Only this 103 path carries the server message as obj.
					Message message = outer.handler.obtainMessage();
					message.what = 103;
					message.obj = msg;
					outer.handler.sendMessage(message);
				}
			} catch (Exception e) {
				Logger
						.log((new StringBuilder("HANDLDER_FAILURE:oncomplete"))
								.append(e.getMessage()).toString());
				// Invalid JSON or any other exception above ends here as 103 without obj.
				Message message = outer.handler.obtainMessage();
				message.what = 103;
				outer.handler.sendMessage(message);
			}
		} else {
			// A null response also gets 103 without obj.
			Message message = outer.handler.obtainMessage();
			message.what = 103;
			outer.handler.sendMessage(message);
		}

	}

}
