/*
 * Dismiss callback for the delete-video dialog. onDismiss has an empty body, so closing the dialog
 * by any route runs no extra step.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

class VideoDeleteDialogDismissListener implements DialogInterface.OnDismissListener{
	
	final VideoDeleteItemLongClickListener owner;
	
	VideoDeleteDialogDismissListener(VideoDeleteItemLongClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onDismiss(DialogInterface arg0) {
		
		
	}

}
