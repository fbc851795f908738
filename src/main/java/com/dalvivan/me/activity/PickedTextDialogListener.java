/*
 * Dialog button callback that copies the text from EditPerInfo2's timePicker into its birth field;
 * it does not matter which button was pressed.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

class PickedTextDialogListener implements DialogInterface.OnClickListener {

    final EditPerInfo2 activity;

    PickedTextDialogListener(EditPerInfo2 editperinfo) {
        activity = editperinfo;
    }

    public void onClick(DialogInterface dialog, int which) {
		activity.birthView.setText(activity.timePicker.getTime());
    }
}
