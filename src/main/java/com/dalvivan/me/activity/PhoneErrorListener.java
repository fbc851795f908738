/*
 * Volley error callback for EditPhoneActivity that shows a fixed failure toast and dismisses the
 * progress dialog, leaving the input fields and countdown as they were.
 */
package com.dalvivan.me.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ProgressDialogManager;

class PhoneErrorListener implements Response.ErrorListener {

	final EditPhoneActivity activity;

	PhoneErrorListener(EditPhoneActivity editPhoneActivity) {
		activity = editPhoneActivity;
	}

	@Override
	public void onErrorResponse(VolleyError volleyerror) {
		AppUtils.showToast("请求失败");
		ProgressDialogManager.dismissProgress();
	}

}
