/*
 * Click listener that closes the nearby activity's share popup, calling dismiss only while the
 * popup is showing.
 */
package com.dalvivan.me.activity;

import android.view.View;

class ActivityNearByDismissClick implements View.OnClickListener {
	final ActivityNearBy activity;	
	ActivityNearByDismissClick(final ActivityNearBy activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.sharePopup.isShowing()) {
			activity.sharePopup.dismiss();
		}
	}
}
