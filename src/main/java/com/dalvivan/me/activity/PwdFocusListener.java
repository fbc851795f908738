/*
 * Mirrors the phone focus listener for the password field. Focus gives the password row the after
 * background and the phone row the before one, and losing focus swaps them, so one row always
 * shows after and the other before.
 */
package com.dalvivan.me.activity;

import android.view.View;

import com.dalvivan.me.R;

class PwdFocusListener implements View.OnFocusChangeListener {

	final LoginMeActivity activity;

	PwdFocusListener(LoginMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.findViewById(R.id.linear_phone)
					.setBackgroundResource(R.drawable.bg_et_before);
			activity.findViewById(R.id.linear_pwd)
					.setBackgroundResource(R.drawable.bg_et_after);
		} else {
			activity.findViewById(R.id.linear_phone)
					.setBackgroundResource(R.drawable.bg_et_after);
			activity.findViewById(R.id.linear_pwd)
					.setBackgroundResource(R.drawable.bg_et_before);
		}
	}
}
