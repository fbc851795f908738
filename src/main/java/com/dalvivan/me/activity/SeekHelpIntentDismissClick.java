/*
 * Click listener that closes the seek-help intent activity's share popup, calling dismiss only
 * when the popup is currently showing.
 */
package com.dalvivan.me.activity;

import android.view.View;

class SeekHelpIntentDismissClick implements View.OnClickListener {
	final SeekHelpIntentNewActivity activity;
	SeekHelpIntentDismissClick(final SeekHelpIntentNewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.sharePopup.isShowing()) {
			activity.sharePopup.dismiss();
		}
	}
}
