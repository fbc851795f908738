/*
 * Click handler that only dismisses the AlertDialog passed in at construction; the stored
 * VideoDetail plays no part in the click.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogListener implements android.view.View.OnClickListener{
	final VideoDetail videoDetail;

	private final  AlertDialog dialog;

	CancelDialogListener(VideoDetail videoDetail, AlertDialog dialog) {
		this.videoDetail = videoDetail;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
