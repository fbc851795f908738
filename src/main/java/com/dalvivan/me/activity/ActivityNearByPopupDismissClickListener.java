/*
 * Closes ActivityNearBy's share popup on click, only when it is showing, so a click while it is
 * hidden does nothing.
 */
package com.dalvivan.me.activity;

import android.view.View;

class ActivityNearByPopupDismissClickListener implements View.OnClickListener {
	final ActivityNearBy activity;
	ActivityNearByPopupDismissClickListener(ActivityNearBy activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if(activity.sharePopup.isShowing()){
			activity.sharePopup.dismiss();
		}
	}
}
