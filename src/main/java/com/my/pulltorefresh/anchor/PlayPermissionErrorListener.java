/*
 * Volley error callback for a VideoListFragment request. On any error it shows a fixed toast
 * saying play permission was not obtained, without using the error's details.
 */
package com.my.pulltorefresh.anchor;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.dalvivan.me.utils.AppUtils;

class PlayPermissionErrorListener implements ErrorListener {
	final VideoListFragment owner;

	PlayPermissionErrorListener(VideoListFragment fragment) {
		owner = fragment;
	}

	public void onErrorResponse(VolleyError error) {
		AppUtils.showToast("未获取播放权限");
	}
}
