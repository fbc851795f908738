/*
 * Dialog button listener for the avatar-cancel screen; onClick ignores the dialog and the button
 * and keeps only the activity reference.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

class GroupCreateAvatarCancelListener implements DialogInterface.OnClickListener {
    final GroupCreateAvatar_CancelActivity activity;

    GroupCreateAvatarCancelListener(GroupCreateAvatar_CancelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
