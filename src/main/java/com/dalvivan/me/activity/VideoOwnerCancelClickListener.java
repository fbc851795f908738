/*
 * Cancel button of a VideoDetail dialog. It dismisses the dialog it was built with and does
 * nothing else.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.view.View;

class VideoOwnerCancelClickListener implements View.OnClickListener{
	
	final VideoDetail detail;
	private final AlertDialog dialog;
	
	VideoOwnerCancelClickListener(VideoDetail detail, AlertDialog dialog){
		this.detail = detail;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
		
	}

}
