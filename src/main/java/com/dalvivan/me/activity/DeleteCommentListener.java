/*
 * Handles the server reply to deleting one comment from videoDetail.item.comments, updating the
 * list behind pastAdapter on success and toasting any server message.
 */
package com.dalvivan.me.activity;

import android.view.View;

import com.android.volley.Response;
import com.dalvivan.log.Logger;
import com.dalvivan.config.AppConfig;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;

class DeleteCommentListener implements Response.Listener<String> {
	final VideoDetail videoDetail;

	/**
	 * Index into item.comments fixed when the request was sent; it is used unchanged when the
	 * reply arrives.
	 */
	private final int position;

	DeleteCommentListener(VideoDetail videoDetail, final int position) {
		this.videoDetail = videoDetail;
		this.position = position;
	}

	@Override
	public void onResponse(String response) {
		handleDeleteResponse(response);
	}

	public void handleDeleteResponse(String response) {
		Logger.logWithTag("yy", "stringRequestMethodDelete_onResponse:"
				+ response);
		ApiRequest.parseResponse(response);
		if (response != null) {
			String msg = ApiRequest.msg;
			String flag = ApiRequest.flag;

			try {
				if (AppConfig.successCode.equals(flag)) {

					// With exactly one comment, success shows hideText and hides horizontalList
					// without removing the entry. Otherwise the entry at position is removed and
					// pastAdapter redraws.
					if (1 == videoDetail.item.comments.size()) {
						videoDetail.hideText.setVisibility(View.VISIBLE);
						videoDetail.horizontalList.setVisibility(View.INVISIBLE);
					} else {
						videoDetail.item.comments.remove(position);
						videoDetail.pastAdapter.notifyDataSetChanged();
					}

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
