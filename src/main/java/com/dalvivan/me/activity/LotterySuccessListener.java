/*
 * Handles the lottery response text. ApiRequest.parseResponse runs first, and then its msg and
 * flag are read. When flag is "1", lotteryLevel and points are stored on the activity and 106 is
 * posted, which makes the handler show the points and reveal the card. Any other flag shows the
 * server message, or a default text when that message is empty.
 */
package com.dalvivan.me.activity;

import android.os.Message;

import com.android.volley.Response;
import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽奖返回
 * 
 */
class LotterySuccessListener implements Response.Listener<String> {
	final LotteryActivity activity;

	LotterySuccessListener(LotteryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		Logger.logWithTag("yy", "videoDetail_onResponse:" + response);
		ApiRequest.parseResponse(response);
		String msg = "";
		String flag = "";
		if (response != null) {
			msg = ApiRequest.msg;
			flag = ApiRequest.flag;
			try {
				JSONObject jsonObject = new JSONObject(response);
				Logger.log("response =" + response);
				Logger.log("flag=" + flag);
				jsonObject.optString("msg", "");

				if (flag.equals("1")) {
					// Both fields are set before 106 is posted, so the handler reads the new
					// points when it runs.
					activity.lotteryLevel = jsonObject.optString("lotteryLevel",
							"");
					activity.points = jsonObject.optString("points", "");
					Logger.log("中奖level：" + activity.lotteryLevel);
					Message message = activity.handler.obtainMessage();
					message.what = 106;
					activity.handler.sendMessage(message);
				} else {
					// An empty server message falls back to the fixed failure text.
					msg = "".equals(msg) ? "抽奖失败" : msg;
					AppUtils.showToast(msg);
				}
			} catch (JSONException e) {
				// A body that is not a JSON object lands here and shows the failure toast.
				e.printStackTrace();
				AppUtils.showToast("抽奖失败");
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
}
