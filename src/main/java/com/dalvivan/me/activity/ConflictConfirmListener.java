/*
 * On confirming the account-conflict dialog, clears the stored login values, closes
 * HomePageActivity and opens LoginMeActivity.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalvivan.me.utils.PrefUtils;

/**
 * 帐号在别处登录：确认后重新登录
 */
class ConflictConfirmListener implements DialogInterface.OnClickListener {

	final HomePageActivity activity;

	ConflictConfirmListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.conflictDialogBuilder = null;
		// the session is over: a restart offers log-in (ShareApplication.logout ran with the dialog)
		PrefUtils.put("userid", "");
		// userid, user_key and secret are emptied together, so a later read of any of them from
		// PrefUtils gets an empty string.
		PrefUtils.put("user_key", "");
		PrefUtils.put("secret", "");
		// The activity is finished before the login screen starts, so back from log-in does not
		// return to the old home screen.
		activity.finish();
		activity.startActivity(new Intent(activity, LoginMeActivity.class));
	}
}
