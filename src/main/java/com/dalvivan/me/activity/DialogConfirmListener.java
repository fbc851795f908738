/*
 * Confirm handler for a dialog on the personal detail screen. It closes the dialog first and then
 * asks the activity to request the QQ number.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.view.View;

class DialogConfirmListener implements android.view.View.OnClickListener {
    final PersonalDetailActivity2 activity;
    private final AlertDialog dialog;

    DialogConfirmListener(PersonalDetailActivity2 personaldetailactivity, AlertDialog alertdialog) {
    	activity = personaldetailactivity;
        dialog = alertdialog;
    }

    public void onClick(View v)
    {
        dialog.dismiss();
        activity.requestQqNumber();
    }

}
