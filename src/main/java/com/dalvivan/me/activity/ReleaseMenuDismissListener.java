/*
 * Menu popup dismiss listener for the release message screen. onDismiss is empty, so nothing
 * happens when the menu closes.
 */
package com.dalvivan.me.activity;

import android.widget.PopupWindow;

class ReleaseMenuDismissListener implements PopupWindow.OnDismissListener {

    final ReleaseMessagePrivateActivity activity;

    ReleaseMenuDismissListener(ReleaseMessagePrivateActivity releasemessageprivateactivity) {
        activity = releasemessageprivateactivity;
    }
    public void onDismiss() {
        
    }
}
