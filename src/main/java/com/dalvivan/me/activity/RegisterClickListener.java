/*
 * On click, toggles the soft keyboard for the phone field through the app helper with a true flag,
 * like the forgot-password listener.
 */
package com.dalvivan.me.activity;

import android.view.View;

import com.dalvivan.me.utils.AppUtils;

class RegisterClickListener implements View.OnClickListener {
	final LoginMeActivity activity;

	RegisterClickListener(LoginMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppUtils.toggleKeyboard(activity.context, activity.phoneEditText,
				true);
	}
}
