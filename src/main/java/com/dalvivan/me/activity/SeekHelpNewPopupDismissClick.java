/*
 * Click listener for the seek-help activity that dismisses its share popup, but only while that
 * popup is showing.
 */
package com.dalvivan.me.activity;

import android.view.View;

class SeekHelpNewPopupDismissClick implements View.OnClickListener {
	final SeekHelpNewActivity activity;	
	SeekHelpNewPopupDismissClick(final SeekHelpNewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.sharePopup.isShowing()) {
			activity.sharePopup.dismiss();
		}
	}
}
