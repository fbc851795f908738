/*
 * Click listener that calls AppUtils.toggleKeyboard for ResetPwd2Activity's new-password field,
 * passing the activity's context and true.
 */
package com.dalvivan.me.activity;

import android.view.View;

import com.dalvivan.me.utils.AppUtils;

class ResetPwd2ClickListener implements View.OnClickListener {
	final ResetPwd2Activity activity;
	ResetPwd2ClickListener(ResetPwd2Activity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		AppUtils.toggleKeyboard(activity.context,activity.newPwdEdit,true);
	}
}
