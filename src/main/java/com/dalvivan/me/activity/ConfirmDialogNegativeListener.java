/*
 * Negative button of a HomePageActivity confirm dialog; it only dismisses the dialog and leaves
 * the activity unchanged.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

class ConfirmDialogNegativeListener implements DialogInterface.OnClickListener {

	final HomePageActivity activity;

	ConfirmDialogNegativeListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
