/*
 * Click listener that hides the seek-help activity's share popup, skipping dismiss when the popup
 * is already hidden.
 */
package com.dalvivan.me.activity;

import android.view.View;

class SeekHelpNewDismissClick implements View.OnClickListener {
	final SeekHelpNewActivity activity;
	SeekHelpNewDismissClick(final SeekHelpNewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.sharePopup.isShowing()){
			activity.sharePopup.dismiss();
		}
	}
}
