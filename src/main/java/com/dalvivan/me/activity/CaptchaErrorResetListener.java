/*
 * Volley error callback that shows a failure toast and also returns EditPhoneActivity's request
 * button to its idle, clickable state, so the user can ask again.
 */
package com.dalvivan.me.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ProgressDialogManager;

class CaptchaErrorResetListener implements Response.ErrorListener {

	final EditPhoneActivity activity;

	CaptchaErrorResetListener(EditPhoneActivity editPhoneActivity) {
		activity = editPhoneActivity;
	}

	@Override
	public void onErrorResponse(VolleyError volleyerror) {
		AppUtils.showToast("请求失败,请重新获取");
		// The timer may never have been started, hence the null check; setting it to null
		// afterwards marks that no countdown is running.
		if (activity.timer != null) {
			activity.timer.cancel();
			activity.timer = null;
		}
		activity.captchaText.setClickable(true);
		activity.captchaText.setText("获取验证码");
		ProgressDialogManager.dismissProgress();
	}

}
