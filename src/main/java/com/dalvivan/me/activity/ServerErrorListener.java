/*
 * General Volley error callback for VideoDetail requests: every VolleyError shows the same fixed
 * server-error toast, with no retry or logging.
 */
package com.dalvivan.me.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvivan.me.utils.AppUtils;

class ServerErrorListener implements Response.ErrorListener {
	final VideoDetail videoDetail;

	ServerErrorListener(VideoDetail videoDetail) {
		this.videoDetail = videoDetail;
	}

	
	@Override
	public void onErrorResponse(VolleyError volleyError) {
		AppUtils.showToast("访问服务出错啦,呜呜！");
	}

}
