/*
 * Popup dismiss listener for the release screen. onDismiss is empty, so dismissal triggers no
 * follow-up work.
 */
package com.dalvivan.me.activity;

import android.widget.PopupWindow;

class ReleaseSheetDismissListener implements PopupWindow.OnDismissListener {
	final ReleaseMessagePrivateActivity activity;
	ReleaseSheetDismissListener(ReleaseMessagePrivateActivity releasemessageprivateactivity) {
		activity = releasemessageprivateactivity;
	}
    public void onDismiss() {}
}
