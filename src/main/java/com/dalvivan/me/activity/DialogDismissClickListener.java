/*
 * Dialog button listener for the first registration step. Its click handler is empty, so pressing
 * the button triggers no action here.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

class DialogDismissClickListener implements android.content.DialogInterface.OnClickListener {

    final RegistOneActivity activity;

    DialogDismissClickListener(RegistOneActivity registoneactivity) {
        activity = registoneactivity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {

    }
}
