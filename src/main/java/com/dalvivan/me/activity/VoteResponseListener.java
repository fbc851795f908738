/*
 * Handles the server reply to a vote on the current video. On AppConfig.successCode it increments
 * the string voteCount and shows it in voteCountText, then toasts any non-empty server message; a
 * null response skips all updates.
 */
package com.dalvivan.me.activity;

import com.android.volley.Response;
import com.dalvivan.log.Logger;
import com.dalvivan.config.AppConfig;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;

class VoteResponseListener implements Response.Listener<String> {
	final VideoDetail videoDetail;

	VoteResponseListener(VideoDetail videoDetail) {
		this.videoDetail = videoDetail;
	}

	@Override
	public void onResponse(String response) {
		handleVoteResponse(response);
	}

	public void handleVoteResponse(String response) {
		Logger.logWithTag("yy", "vote:" + response);
		ApiRequest.parseResponse(response);
		if (response != null) {

			String msg = ApiRequest.msg;
			String flag = ApiRequest.flag;
			try {
				if (AppConfig.successCode.equals(flag)) {
					// Example: "5" becomes "6". A non-numeric voteCount throws here, and the catch
					// logs it and skips the toast.
					videoDetail.item.voteCount = String
							.valueOf( 1+Integer.parseInt(videoDetail.item.voteCount));
					 // Only the bare number is shown, with no suffix, unlike the like count.
					 videoDetail.voteCountText.setText(videoDetail.item.voteCount);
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
