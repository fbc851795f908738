/*
 * Network error callback that shows a generic service error toast and leaves Diary's state
 * untouched.
 */
package com.dalvivan.me.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvivan.me.utils.AppUtils;

final class ServiceErrorListener implements Response.ErrorListener {

	final Diary diary;

	ServiceErrorListener(Diary diary) {
		this.diary = diary;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		AppUtils.showToast("访问服务出错啦,呜呜!");
	}

}
