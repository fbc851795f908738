/*
 * Handles the server reply to a like on the current video. On AppConfig.successCode it raises the
 * stored praise count by one and updates praiseText, then toasts any non-empty server message.
 */
package com.dalvivan.me.activity;

import com.android.volley.Response;
import com.dalvivan.log.Logger;
import com.dalvivan.config.AppConfig;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;

class LikeResponseListener implements Response.Listener<String> {
	final VideoDetail videoDetail;

	LikeResponseListener(VideoDetail videoDetail) {
		this.videoDetail = videoDetail;
	}

	@Override
	public void onResponse(String response) {
		handleLikeResponse(response);
	}

	public void handleLikeResponse(String response) {
		Logger.logWithTag("yy", "videoDetail_onResponse:" + response);
		ApiRequest.parseResponse(response);
		if (response != null) {

			String msg = ApiRequest.msg;
			String flag = ApiRequest.flag;
			try {
				if (AppConfig.successCode.equals(flag)) {
					// praiseCount is kept as a string, so "7" becomes "8" before the like suffix
					// is appended. A non-numeric count throws, is logged, and skips the toast.
					videoDetail.item.praiseCount = String
							.valueOf(1+Integer.parseInt(videoDetail.item.praiseCount));
					 videoDetail.praiseText.setText(videoDetail.item.praiseCount+"个赞");
				}

				if (!"".equals(msg)) {
					AppUtils.showToast(msg);
				}

			} catch (Exception e) {
				Logger.log("HANDLDER_FAILURE:oncomplete" + e.getMessage());
			}
		}

	}
}
