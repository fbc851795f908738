/*
 * Runs on the UI thread after a successful join request: closes the progress dialog, toasts
 * success and disables the apply view so it can't be pressed again.
 */
package com.dalvivan.me.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

class JoinGroupSuccessRunnable implements Runnable {
	final ApplyJoinGroupRunnable runner;
	private final ProgressDialog dialog;

	JoinGroupSuccessRunnable(ApplyJoinGroupRunnable applyJoinGroupRunnable,
			ProgressDialog progressdialog) {
		runner = applyJoinGroupRunnable;
		dialog = progressdialog;
	}

	public void run() {
		dialog.dismiss();
		Toast.makeText(runner.activity, "加入群聊成功", 0).show();
		runner.activity.applyTextView.setEnabled(false);
	}
}
