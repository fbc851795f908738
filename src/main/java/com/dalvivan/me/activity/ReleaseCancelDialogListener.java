/*
 * Dialog button listener whose click does nothing, so pressing it only triggers the dialog's own
 * button handling.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

class ReleaseCancelDialogListener implements DialogInterface.OnClickListener {
    final GroupReleaseMessageActivity activity;

    ReleaseCancelDialogListener(GroupReleaseMessageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
