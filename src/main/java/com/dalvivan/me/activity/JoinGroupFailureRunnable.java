/*
 * Runs on the UI thread after the join request throws: it closes the progress dialog and shows a
 * short toast with the EaseMob error message.
 */
package com.dalvivan.me.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.easemob.exceptions.EaseMobException;

class JoinGroupFailureRunnable implements Runnable {
	final ApplyJoinGroupRunnable runner;
	private final ProgressDialog dialog;
	private final EaseMobException error;

	JoinGroupFailureRunnable(ApplyJoinGroupRunnable applyJoinGroupRunnable,
			ProgressDialog progressdialog, EaseMobException easemobexception) {
		runner = applyJoinGroupRunnable;
		dialog = progressdialog;
		error = easemobexception;
	}

	public void run() {
		dialog.dismiss();
		// 0 is Toast.LENGTH_SHORT.
		Toast.makeText(runner.activity, "加入群聊失败：" + error.getMessage(), 0).show();
	}
}
