/*
 * Sorts a Volley string response into a message for owner.handler. It sends 102 carrying the
 * response when the parsed flag equals AppConfig.successFlag, 105 when the message starts with
 * either of the two checked prefixes, and 103 carrying the message otherwise. A null response
 * sends nothing.
 */
package com.my.pulltorefresh.feed;

import android.os.Message;

import com.android.volley.Response;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.ApiRequest;

import org.json.JSONObject;

	 class VolleyResponseListener implements Response.Listener<String> {

		final BaseMoodFragment owner;

		VolleyResponseListener(BaseMoodFragment owner) {
			this.owner = owner;
		}

		@Override
		public void onResponse(String response) {
			Logger.logWithTag("yy", "all_onResponse:" + response);
			// msg and flag are read from ApiRequest's static fields straight after parseResponse.
			ApiRequest.parseResponse(response);
			String msg = ApiRequest.msg;
			String flag = ApiRequest.flag;

			if (response != null) {
				try {
					
					//Check Data
					JSONObject dd = new JSONObject(response);
					if (AppConfig.successFlag.equals(flag)) {
						Message startMsg = owner.handler.obtainMessage();
						startMsg.what = 102;
						startMsg.obj = response;
						owner.handler
								.sendMessage(startMsg);
						return;
					} else if (msg.startsWith("用户")
							|| msg.startsWith("数据校验")) {
						Message startMsg = owner.handler.obtainMessage();
						startMsg.what = 105;
						owner.handler
								.sendMessage(startMsg);
						return;
					}
					Logger.log("HANDLDER_FAILURE:oncomplete");
					Message startMsg = owner.handler.obtainMessage();
					startMsg.what = 103;
					startMsg.obj = msg;
					owner.handler
							.sendMessage(startMsg);

					return;
				} catch (Exception e2) {
					Logger.log("HANDLDER_FAILURE:oncomplete"
							+ e2.getMessage());
					Message startMsg = owner.handler.obtainMessage();
					startMsg.what = 103;
					owner.handler
							.sendMessage(startMsg);
				}
			}
		}
	}
