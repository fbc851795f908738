/*
 * Handles the home page's subscription-price reply. On the success flag it needs both
 * subscribeFlag and subscribePrice and opens the video release screen with them; otherwise it
 * toasts the server message.
 */
package com.dalvivan.me.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;

import org.json.JSONObject;

/**
 * 视频页右上角：取到订阅价格(310)后打开发布视频页
 */
class PromoResponseListener implements Response.Listener<String> {

	final HomePageActivity activity;

	PromoResponseListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		Logger.debug("yy", "home_promo_onResponse:" + response);
		// ApiRequest.flag and ApiRequest.msg, read below, are consulted only after this call.
		ApiRequest.parseResponse(response);
		if (null == response) {
			return;
		}
		try {
			if (AppConfig.successCode.equals(ApiRequest.flag)) {
				JSONObject json = new JSONObject(response);
				String price = json.optString("subscribeFlag", "");
				String value = json.optString("subscribePrice", "");
				// optString yields "" for a missing key, so a reply that lacks either field, e.g.
				// one with only subscribePrice "5", gets the toast; "day" is optional and is sent
				// as "" when absent.
				if ("".equals(value) || "".equals(price)) {
					AppUtils.showToast("未获取视频订阅价格");
				} else {
					Intent intent = new Intent(activity, ReleaseVideoActivity.class);
					intent.putExtra("editSubscribe", price);
					intent.putExtra("value", value);
					intent.putExtra("day", json.optString("day", ""));
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
			} else if (!"".equals(ApiRequest.msg)) {
				AppUtils.showToast(ApiRequest.msg);
			}
		} catch (Exception e) {
			AppUtils.showToast("访问服务出错啦,呜呜!");
		}
	}
}
