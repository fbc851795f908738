/*
 * Confirm button of a ReleaseVideoActivity dialog: it closes the dialog, then calls shareToWechat
 * with the list result given at construction and the activity's imgPath as it stands at click
 * time.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.view.View;

import com.my.pulltorefresh.feed.ListResult;

class ReleaseVideoConfirmClickListener implements View.OnClickListener {
	final ReleaseVideoActivity activity;
	private final AlertDialog dialog;
	private final ListResult refreshView;
	
	ReleaseVideoConfirmClickListener(ReleaseVideoActivity activity,AlertDialog dialog,ListResult refreshView) {
		this.activity = activity;
		this.dialog = dialog;
		this.refreshView = refreshView;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.shareToWechat(refreshView, activity.imgPath);
	}
}
