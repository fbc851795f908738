/*
 * Volley error callback for EditQQActivity that shows a fixed failure toast and dismisses the
 * progress dialog, leaving the entered QQ and money fields untouched.
 */
package com.dalvivan.me.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ProgressDialogManager;

class QQErrorListener implements Response.ErrorListener {

	final EditQQActivity activity;

	QQErrorListener(EditQQActivity editQQActivity) {
		activity = editQQActivity;
	}

	@Override
	public void onErrorResponse(VolleyError volleyerror) {
		AppUtils.showToast("请求失败");
		ProgressDialogManager.dismissProgress();
	}

}
