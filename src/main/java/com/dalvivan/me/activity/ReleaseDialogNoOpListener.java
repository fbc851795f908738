/*
 * Another dialog listener for the release screen with an empty onClick. The activity reference it
 * keeps is never read.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

class ReleaseDialogNoOpListener implements DialogInterface.OnClickListener {
    final GroupReleaseMessageActivity activity;

    ReleaseDialogNoOpListener(GroupReleaseMessageActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
