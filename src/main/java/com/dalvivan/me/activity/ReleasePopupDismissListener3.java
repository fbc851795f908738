/*
 * Third empty popup dismiss listener. Dismissing a popup that uses it changes nothing in the
 * activity.
 */
package com.dalvivan.me.activity;

import android.widget.PopupWindow;

class ReleasePopupDismissListener3 implements PopupWindow.OnDismissListener {
    final GroupReleaseMessageActivity activity;

    ReleasePopupDismissListener3(GroupReleaseMessageActivity activity) {
        this.activity = activity;
    }

    public void onDismiss() {
    }
}
