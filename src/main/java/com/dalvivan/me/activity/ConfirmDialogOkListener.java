/*
 * OK button of a confirm dialog: it closes the dialog first, then asks VideoDetail to request user
 * info for the video's owner, item.userId.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.view.View;

class ConfirmDialogOkListener implements android.view.View.OnClickListener{
	final VideoDetail videoDetail;

	private final  AlertDialog dialog;

	ConfirmDialogOkListener(VideoDetail videoDetail, AlertDialog dialog) {
		this.videoDetail = videoDetail;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		videoDetail.requestUserInfo(videoDetail.item.userId);
		
	
	}
}
