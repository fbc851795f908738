/*
 * Handles the server reply to subscribing to the video's uploader. A balance-too-low message opens
 * BuyPollenActivity, any non-empty message is toasted, and flag "1" sends a chat notification to
 * item.userId.
 */
package com.dalvivan.me.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ChatNotifyUtil;

class SubscribeResponseListener implements Response.Listener<String> {
	final VideoDetail videoDetail;

	SubscribeResponseListener(VideoDetail videoDetail) {
		this.videoDetail = videoDetail;
	}

	@Override
	public void onResponse(String response) {
		handleSubscribeResponse(response);
	}

	public void handleSubscribeResponse(String response) {
		Logger.logWithTag("yy", "videoDetail_onResponse:" + response);
		ApiRequest.parseResponse(response);
		if (response != null) {

			String msg = ApiRequest.msg;
			String flag = ApiRequest.flag;
			try {
				// The top-up screen is chosen only by an exact match on the server message text;
				// the toast below still shows either way.
				if("余额不足,请充值".equals(msg)){
					Intent intent = new Intent(videoDetail, BuyPollenActivity.class);
					videoDetail.startActivity(intent);
				} 
				if (!"".equals(msg)) {
					AppUtils.showToast(msg);
				}
				if ("1".equals(flag)) {
					// Any exception from the notification is swallowed by the empty catch.
					ChatNotifyUtil.sendNotification(videoDetail.item.userId, "我订阅了你的视频,以后要经常传新视频哦，么么哒！▇卐█☆", "", "", videoDetail.item.nickName,true);
				}
			} catch (Exception e) {
			}
		}

	}
}
