/*
 * Close click on the release screen that dismisses the popup window only while it is showing, so
 * further clicks do nothing.
 */
package com.dalvivan.me.activity;

import android.view.View;

class ReleaseSheetCloseListener implements android.view.View.OnClickListener {
	final ReleaseMessagePrivateActivity activity;
	ReleaseSheetCloseListener(ReleaseMessagePrivateActivity releasemessageprivateactivity) {
		activity = releasemessageprivateactivity;
	}
    public void onClick(View v) {
        if (activity.popupWindow.isShowing())
            activity.popupWindow.dismiss();
    }

}
