/*
 * Dismiss listener for a personal detail screen dialog. onDismiss is empty, so closing the dialog
 * runs no extra code.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

class DismissListener implements android.content.DialogInterface.OnDismissListener {
    final PersonalDetailActivity2 activity;

    DismissListener(PersonalDetailActivity2 personaldetailactivity) {
        activity = personaldetailactivity;
    }
    public void onDismiss(DialogInterface dialog) {

    }

}
