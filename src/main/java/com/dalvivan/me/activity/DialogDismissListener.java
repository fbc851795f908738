/*
 * Click listener that dismisses the alert dialog passed to it whenever the view it is attached to
 * is clicked.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * 关闭对话框
 * 
 */
class DialogDismissListener implements View.OnClickListener {

	final LaunchActivity activity;
	private final AlertDialog dialog;

	DialogDismissListener(LaunchActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
