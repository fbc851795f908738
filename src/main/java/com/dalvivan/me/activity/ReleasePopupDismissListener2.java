/*
 * Second popup dismiss listener with an empty body. It holds the activity but never uses it.
 */
package com.dalvivan.me.activity;

import android.widget.PopupWindow;

class ReleasePopupDismissListener2 implements PopupWindow.OnDismissListener {
    final GroupReleaseMessageActivity activity;

    ReleasePopupDismissListener2(GroupReleaseMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
    }
}
