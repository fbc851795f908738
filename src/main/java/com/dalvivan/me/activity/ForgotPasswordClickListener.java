/*
 * On click, calls the app helper to toggle the soft keyboard for the login screen's phone field,
 * passing true as the flag.
 */
package com.dalvivan.me.activity;

import android.view.View;

import com.dalvivan.me.utils.AppUtils;

class ForgotPasswordClickListener implements View.OnClickListener {
	final LoginMeActivity activity;

	ForgotPasswordClickListener(LoginMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppUtils.toggleKeyboard(activity.context, activity.phoneEditText,
				true);
	}
}
