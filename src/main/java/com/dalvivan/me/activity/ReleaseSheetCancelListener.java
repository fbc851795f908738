/*
 * Cancel click on the release screen that dismisses the activity's popup window without first
 * checking whether it is showing.
 */
package com.dalvivan.me.activity;

import android.view.View;

class ReleaseSheetCancelListener implements android.view.View.OnClickListener {
	final ReleaseMessagePrivateActivity activity;
	ReleaseSheetCancelListener(ReleaseMessagePrivateActivity releasemessageprivateactivity) {
		activity = releasemessageprivateactivity;
	}
    public void onClick(View v) {
        activity.popupWindow.dismiss();
    }
}
