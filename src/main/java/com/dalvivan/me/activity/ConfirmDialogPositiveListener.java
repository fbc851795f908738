/*
 * Positive button of HomePageActivity's dialog: it logs the ok text it was built with, dismisses
 * the dialog, then opens MemberUpdateActivity with the forward slide animation.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalvivan.log.Logger;
import com.dalvivan.me.R;

/**
 * 发布次数用完的提示框：确定后去升级会员
 */
class ConfirmDialogPositiveListener implements DialogInterface.OnClickListener {

	final HomePageActivity activity;
	private final String ok;

	ConfirmDialogPositiveListener(HomePageActivity activity, String ok) {
		this.activity = activity;
		this.ok = ok;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// ok is only logged and has no effect on which screen opens.
		Logger.log("confirm:" + ok);
		dialog.dismiss();
		activity.startActivity(new Intent(activity, MemberUpdateActivity.class));
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
