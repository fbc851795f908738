/*
 * Click handler that only dismisses the AlertDialog it was built with; nothing in
 * EditPhoneActivity changes.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.view.View;

 class DialogCancelClickListener implements View.OnClickListener {

    final EditPhoneActivity activity;

    DialogCancelClickListener(EditPhoneActivity editphoneactivity, AlertDialog alertdialog)
    {
        activity = editphoneactivity;
        dialog = alertdialog;
    }
    public void onClick(View view)
    {
        dialog.dismiss();
    }

    private final AlertDialog dialog;
    }
