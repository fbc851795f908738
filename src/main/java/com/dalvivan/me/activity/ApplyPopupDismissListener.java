/*
 * Dismiss callback for the group-create popup; onDismiss takes no action, so closing the popup
 * changes no state here.
 */
package com.dalvivan.me.activity;

import android.widget.PopupWindow;

class ApplyPopupDismissListener implements PopupWindow.OnDismissListener {
    final GroupCreateSendApplyActivity activity;

    ApplyPopupDismissListener(GroupCreateSendApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
    }
}
