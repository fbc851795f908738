/*
 * On the dialog's button, copies the time chosen in the activity's timePicker into timeText,
 * whatever button index is passed.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

class FeeTypeDialogConfirmListener implements DialogInterface.OnClickListener {

    final GroupReleaseMessageActivity activity;

    FeeTypeDialogConfirmListener(GroupReleaseMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.timeText.setText(this.activity.timePicker.getTime());
    }

}
