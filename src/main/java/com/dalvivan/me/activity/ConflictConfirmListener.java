package com.dalvivan.me.activity;

import android.content.DialogInterface;
import android.content.Intent;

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
		activity.finish();
		activity.startActivity(new Intent(activity, LoginMeActivity.class));
	}
}
