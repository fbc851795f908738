/*
 * Runs the blocking EaseMob join-group request for the activity's groupId on a worker thread, then
 * posts a success or failure runnable to the UI thread, each of which dismisses the shared
 * progress dialog.
 */
package com.dalvivan.me.activity;

import android.app.ProgressDialog;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

class ApplyJoinGroupRunnable implements Runnable {
	final ApplyAdd2GroupActivity activity;
	private final ProgressDialog dialog;

	ApplyJoinGroupRunnable(
			ApplyAdd2GroupActivity applyAdd2GroupActivity, ProgressDialog progressdialog) {
		activity = applyAdd2GroupActivity;
		dialog = progressdialog;
	}

	public void run() {
		try {
			EMGroupManager.getInstance().applyJoinToGroup(activity.groupId,
					"求加入");
			activity.runOnUiThread(new JoinGroupSuccessRunnable(this, dialog));
		} catch (EaseMobException e) {
			e.printStackTrace();
			activity.runOnUiThread(new JoinGroupFailureRunnable(this, dialog, e));
		}
	}
}
