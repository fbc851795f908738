/*
 * Volley success callback for EditQQActivity: parses the reply through ApiRequest, closes the
 * progress dialog and, when flag is "1", returns the QQ text, isCharge and money to the caller as
 * result extras, then finishes with a slide animation.
 */
package com.dalvivan.me.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ProgressDialogManager;

class QQResultListener implements Response.Listener<String> {

	final EditQQActivity activity;

	QQResultListener(EditQQActivity editqqactivity) {
		activity = editqqactivity;
	}

	@Override
	public void onResponse(String s) {
		Logger.error("yy", (new StringBuilder()).append("q:").append(s)
				.toString());
		Intent intent;
		// ApiRequest.msg and flag are read after this call, so the parse has to come first.
		ApiRequest.parseResponse(s);
		if (s != null) {
			String msg = ApiRequest.msg;
			String flag = ApiRequest.flag;
			ProgressDialogManager.dismissProgress();
			if ("1".equals(flag)) {
				intent = activity.getIntent();
				intent.putExtra("QQ", activity.qqEdit.getText().toString());
				intent.putExtra("isChargeQQ", activity.isCharge);
				intent.putExtra("money", activity.moneyEdit.getText().toString());
				// -1 is Activity.RESULT_OK.
				activity.setResult(-1, intent);
				activity.finish();
				activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
			// An empty message skips the toast; a non-empty one is shown even on success.
			if (!"".equals(msg))
				AppUtils.showToast(msg);
		}
	}
}
