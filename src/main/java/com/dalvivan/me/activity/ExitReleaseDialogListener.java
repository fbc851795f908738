/*
 * Closes the release screen with a slide animation when the dialog's button is pressed.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

import com.dalvivan.me.R;

class ExitReleaseDialogListener implements DialogInterface.OnClickListener {
    final GroupReleaseMessageActivity activity;

    ExitReleaseDialogListener(GroupReleaseMessageActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
        // overridePendingTransition must come right after finish to replace the default exit
        // animation.
        this.activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
}
