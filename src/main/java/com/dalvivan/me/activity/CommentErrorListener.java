/*
 * Volley error callback for posting a comment: every VolleyError, whatever its cause, shows the
 * same fixed failure toast and changes no state.
 */
package com.dalvivan.me.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvivan.me.utils.AppUtils;

class CommentErrorListener implements Response.ErrorListener {
	final VideoDetail videoDetail;

	CommentErrorListener(VideoDetail videoDetail) {
		this.videoDetail = videoDetail;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		AppUtils.showToast("评论失败");
	}

}
