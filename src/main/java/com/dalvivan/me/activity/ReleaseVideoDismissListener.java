/*
 * Dismiss listener for a ReleaseVideoActivity dialog; onDismiss is empty, so closing the dialog
 * does no extra work.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

class ReleaseVideoDismissListener implements DialogInterface.OnDismissListener {
	final ReleaseVideoActivity activity;
	ReleaseVideoDismissListener(ReleaseVideoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		
	}
}
