/*
 * Cancel button of the delete-video dialog built by VideoDeleteItemLongClickListener. A tap only
 * dismisses that dialog and sends no delete request.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.view.View;

class VideoDeleteCancelClickListener implements View.OnClickListener{
	
	final VideoDeleteItemLongClickListener owner;
	private final AlertDialog dialog;
	
	VideoDeleteCancelClickListener(VideoDeleteItemLongClickListener owner, AlertDialog dialog){
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
		
	}

}
