/*
 * Dismisses the release screen's popup window when its cancel view is tapped, without first
 * checking whether it is showing.
 */
package com.dalvivan.me.activity;

import android.view.View;

class PopupCancelClickListener implements View.OnClickListener {

    final GroupReleaseMessageActivity activity;

    PopupCancelClickListener(GroupReleaseMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.popupWindow.dismiss();
    }
}
