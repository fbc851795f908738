/*
 * Click handler that dismisses the given AlertDialog and does nothing else; the activity's state
 * is left untouched.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements android.view.View.OnClickListener {
    final PersonalDetailActivity2 activity;
    /**
     * The dialog this listener closes, fixed at construction.
     */
    private final AlertDialog dialog;

    DialogCancelListener(PersonalDetailActivity2 personaldetailactivity, AlertDialog alertdialog)
    {
        activity = personaldetailactivity;
        dialog = alertdialog;
    }

    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
