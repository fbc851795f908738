/*
 * Swaps the background drawables of the phone and password rows when the phone field's focus
 * changes. While the phone field is focused, its row gets the after look and the password row the
 * before look; losing focus reverses them.
 */
package com.dalvivan.me.activity;

import android.view.View;

import com.dalvivan.me.R;

/**
 * 手机号码焦点监听
 * 
 */
class PhoneFocusListener implements View.OnFocusChangeListener {

	final LoginMeActivity activity;

	PhoneFocusListener(LoginMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.findViewById(R.id.linear_phone)
					.setBackgroundResource(R.drawable.bg_et_after);
			activity.findViewById(R.id.linear_pwd)
					.setBackgroundResource(R.drawable.bg_et_before);
		} else {
			activity.findViewById(R.id.linear_phone)
					.setBackgroundResource(R.drawable.bg_et_before);
			activity.findViewById(R.id.linear_pwd)
					.setBackgroundResource(R.drawable.bg_et_after);
		}
	}
}
