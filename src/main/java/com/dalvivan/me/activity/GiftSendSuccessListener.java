/*
 * Handles the server's reply to a gift send in three ways. The success flag toasts the receiver
 * and value and closes the popup. A msg containing 余额不足 is shown and opens BuyPollenActivity. Any
 * other reply shows its msg, or 赠送失败 when msg is empty.
 */
package com.dalvivan.me.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.AppUtils;

import org.json.JSONObject;

/**
 * 礼物赠送返回：成功关闭弹窗；余额不足时打开购买花粉页面
 */
class GiftSendSuccessListener implements Response.Listener<String> {
	final GiftSendingActivity activity;
	private final MoodItem item;
	private final String type;
	private final String value;

	GiftSendSuccessListener(GiftSendingActivity activity, MoodItem item, String type, String value) {
		this.activity = activity;
		this.item = item;
		this.type = type;
		this.value = value;
	}

	@Override
	public void onResponse(String response) {
		Logger.info("yy", "gift_onResponse:" + response);
		try {
			JSONObject obj = new JSONObject(response);
			String msg = obj.optString("msg", "");
			// The success flag is "1"; a missing flag counts as failure.
			if (AppConfig.SUCCESS_FLAG.equals(obj.optString("flag"))) {
				// nickName and nick are joined one after the other into the receiver's name.
				AppUtils.showToast("已向" + item.nickName + item.nick + "赠送价值" + value
						+ ("0".equals(type) ? "积分" : "元") + "的礼物");
				if (activity.popupWindow != null && activity.popupWindow.isShowing())
					activity.popupWindow.dismiss();
			} else if (msg.contains("余额不足")) {
				AppUtils.showToast(msg);
				activity.startActivity(new Intent(activity, BuyPollenActivity.class));
				activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			} else {
				AppUtils.showToast("".equals(msg) ? "赠送失败" : msg);
			}
		} catch (Exception e) {
			// A reply that does not parse as JSON gets the same toast as a failure with an empty
			// msg.
			AppUtils.showToast("赠送失败");
		}
	}
}
