/*
 * Popup dismiss callback for EditPerInfo2 with an empty body; dismissal changes nothing.
 */
package com.dalvivan.me.activity;

import android.widget.PopupWindow;

class NoOpPopupDismissListener implements PopupWindow.OnDismissListener {

    final EditPerInfo2 activity;

    NoOpPopupDismissListener(EditPerInfo2 editperinfo) {
        activity = editperinfo;
    }

    public void onDismiss() {
    }
}
