/*
 * Closes the release screen's popup on a tap. It checks first that the popup is showing, so a tap
 * while it is closed does nothing.
 */
package com.dalvivan.me.activity;

import android.view.View;

class PopupDismissClickListener4 implements View.OnClickListener {

    final GroupReleaseMessageActivity activity;
    PopupDismissClickListener4(GroupReleaseMessageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(this.activity.popupWindow.isShowing()){
            this.activity.popupWindow.dismiss();
        }
    }
}
