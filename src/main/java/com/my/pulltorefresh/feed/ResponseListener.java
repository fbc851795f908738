/*
 * Sorts a Volley string response into handler message codes. The body is parsed into ApiRequest's
 * static msg and flag, checked to be valid JSON, and then routed by flag and message text.
 */
package com.my.pulltorefresh.feed;

import android.os.Message;

import com.android.volley.Response;
import com.dalvivan.log.Logger;
import com.dalvivan.config.AppConfig;
import com.dalvivan.me.utils.ApiRequest;

import org.json.JSONObject;

class ResponseListener implements Response.Listener<String> {

 private final BaseListFragment fragment;
	
	ResponseListener(BaseListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String str) {
		Logger.logTag("yy", "all_onResponse:" + str);
		// 将返回值解析的结果存入顶层
		ApiRequest.parseResponse(str);
		// A null body sends no message at all, so the fragment gets no completion signal.
		if (str != null) {
			String msg = ApiRequest.msg;
			String flag = ApiRequest.flag;
			try {
				// 返回值不是合法 JSON 时抛出异常
				new JSONObject(str);

				// On success the raw body goes along as message.obj for the handler to read.
				if (AppConfig.FLAG_SUCCESS.equals(flag)) {
					Message message = fragment.handler.obtainMessage();
					message.what = 102;
					message.obj = str;
					fragment.handler.sendMessage(message);
				} else if (msg.startsWith("用户")
						|| msg.startsWith("数据校验")) {
					// Messages starting with either of the two prefixes go out as code 105 with no
					// payload.
					Message message = fragment.handler.obtainMessage();
					message.what = 105;
					fragment.handler.sendMessage(message);

				} else {
					// Any other failure sends code 103 with the server message as obj, unlike the
					// error listener's 103, which has no payload.
					Logger.log("HANDLDER_FAILURE:oncomplete");
					Message message = fragment.handler.obtainMessage();
					message.what = 103;
					message.obj = msg;
					fragment.handler.sendMessage(message);
				}

			} catch (Exception e) {
				// Invalid JSON, or a null msg when the flag is not success, ends up here as a
				// plain 103 with no payload.
				Logger.log("HANDLDER_FAILURE:oncomplete"+e.getMessage());
				Message message = fragment.handler.obtainMessage();
				message.what = 103;
				fragment.handler.sendMessage(message);
			}
		}
	}
}
