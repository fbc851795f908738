/*
 * Volley success callback for EditPhoneActivity: parses the reply via ApiRequest, closes the
 * progress dialog and, when flag is "1", sends the entered phone, captcha, money and the isCharge
 * choice back to the caller before finishing with a slide animation.
 */
package com.dalvivan.me.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ProgressDialogManager;

class PhoneResultListener implements Response.Listener<String> {

	final EditPhoneActivity activity;

	PhoneResultListener(EditPhoneActivity editphoneactivity) {
		activity = editphoneactivity;
	}

	@Override
	public void onResponse(String s) {
		Logger.error("yy", (new StringBuilder()).append("ph:").append(s)
				.toString());
		Intent intent;
		ApiRequest.parseResponse(s);
		if (s != null) {
			String msg = ApiRequest.msg;
			String flag = ApiRequest.flag;
			ProgressDialogManager.dismissProgress();
			// Only the exact string "1" counts as success; any other flag keeps the screen open so
			// the user can edit and retry.
			if ("1".equals(flag)) {
				intent = activity.getIntent();
				// Field values are read when the reply arrives, so edits made while the request
				// was running are what gets returned.
				intent.putExtra("phone", activity.phoneEdit.getText().toString());
				intent.putExtra("isChargePhone", activity.isCharge);
				intent.putExtra("captcha", activity.captchaEdit.getText().toString());
				intent.putExtra("money", activity.moneyEdit.getText().toString());
				// -1 is Activity.RESULT_OK, delivered to the caller together with this intent.
				activity.setResult(-1, intent);
				activity.finish();
				activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
			if (!"".equals(msg))
				AppUtils.showToast(msg);
		}
	}
}
