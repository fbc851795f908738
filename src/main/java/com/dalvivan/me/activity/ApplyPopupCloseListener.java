/*
 * Closes the group-create popup on click if it is showing; the isShowing check makes repeated
 * clicks harmless.
 */
package com.dalvivan.me.activity;

import android.view.View;

class ApplyPopupCloseListener implements View.OnClickListener {
    final GroupCreateSendApplyActivity activity;

    ApplyPopupCloseListener(GroupCreateSendApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.popupWindow.isShowing())
            activity.popupWindow.dismiss();
    }
}
