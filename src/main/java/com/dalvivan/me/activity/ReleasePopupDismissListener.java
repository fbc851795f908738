/*
 * Popup dismiss listener with an empty onDismiss, so closing the popup triggers no extra work on
 * the release screen.
 */
package com.dalvivan.me.activity;

import android.widget.PopupWindow;

class ReleasePopupDismissListener implements PopupWindow.OnDismissListener {
    final GroupReleaseMessageActivity activity;

    ReleasePopupDismissListener(GroupReleaseMessageActivity activity) {
        this.activity = activity;
    }

    public void onDismiss() {
    }
}
