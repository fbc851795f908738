/*
 * Popup dismiss callback for EditPerInfo2 with an empty body, so dismissing the popup runs no
 * extra work.
 */
package com.dalvivan.me.activity;

import android.widget.PopupWindow;

class EditPerInfo2DismissListener implements PopupWindow.OnDismissListener {

    final EditPerInfo2 activity;

    EditPerInfo2DismissListener(EditPerInfo2 editperinfo) {
        activity = editperinfo;
    }
    public void onDismiss() {
      
    }
}
