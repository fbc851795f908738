/*
 * Dialog dismiss listener for the video detail screen; its onDismiss callback takes no action.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

class VideoDetailDismissListener implements DialogInterface.OnDismissListener {
	final VideoDetail activity;
	VideoDetailDismissListener(final VideoDetail activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
