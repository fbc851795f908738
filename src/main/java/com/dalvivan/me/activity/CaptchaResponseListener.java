/*
 * Volley success callback for EditPhoneActivity: logs the raw body, parses it through ApiRequest,
 * closes the progress dialog and shows the server message if there is one.
 */
package com.dalvivan.me.activity;

import com.android.volley.Response;
import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ProgressDialogManager;

class CaptchaResponseListener implements Response.Listener<String> {

	final EditPhoneActivity activity;

	CaptchaResponseListener(EditPhoneActivity editphoneactivity) {
		activity = editphoneactivity;
	}

	@Override
	public void onResponse(String s) {
		Logger.error("yy", (new StringBuilder()).append("CAPTCHA:").append(s)
				.toString());
		// ApiRequest.msg and flag are read right after this call, so the parse has to come first.
		ApiRequest.parseResponse(s);
		if (s != null) {
			String msg = ApiRequest.msg;
			String flag = ApiRequest.flag;
			ProgressDialogManager.dismissProgress();
			// An empty message shows no toast.
			if (!"".equals(msg))
				AppUtils.showToast(msg);
		}
	}
}
