/*
 * Confirm button for a dialog in EditPhoneActivity: closes the dialog, calls toggleKeyboard for
 * the phone field, shows a progress dialog and then asks the activity to clear the phone number.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.view.View;

import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ProgressDialogManager;

class ClearPhoneConfirmListener implements View.OnClickListener {

	final EditPhoneActivity activity;

	ClearPhoneConfirmListener(EditPhoneActivity editphoneactivity,
			AlertDialog alertdialog) {
		activity = editphoneactivity;
		dialog = alertdialog;
	}

	public void onClick(View view) {
		dialog.dismiss();
		AppUtils.toggleKeyboard(activity,
				activity.phoneEdit, true);
		// The progress dialog stays open here; PhoneClearResultListener dismisses it when a reply
		// arrives.
		ProgressDialogManager.showProgress(activity, "正在清空手机号码...");
		activity.clearPhone();
	}

	private final AlertDialog dialog;
}
