/*
 * Dismiss listener for a popup on the release message screen. Its body is empty, so closing the
 * popup runs no extra code.
 */
package com.dalvivan.me.activity;

import android.widget.PopupWindow;

class ReleaseDialogDismissListener implements PopupWindow.OnDismissListener {

    final ReleaseMessagePrivateActivity activity;

    ReleaseDialogDismissListener(ReleaseMessagePrivateActivity releasemessageprivateactivity) {
        activity = releasemessageprivateactivity;
    }
    public void onDismiss() {
        
    }
}
