/*
 * Volley error callback for deleting a comment: every failure only shows a fixed toast, and the
 * comment list stays as it was.
 */
package com.dalvivan.me.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvivan.me.utils.AppUtils;

class DeleteCommentErrorListener implements Response.ErrorListener {
	final VideoDetail videoDetail;

	DeleteCommentErrorListener(VideoDetail videoDetail) {
		this.videoDetail = videoDetail;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		AppUtils.showToast("删除异常");
	}
}
