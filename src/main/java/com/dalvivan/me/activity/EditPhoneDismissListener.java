/*
 * Dialog dismiss callback tied to EditPhoneActivity; onDismiss has an empty body, so closing the
 * dialog triggers nothing here.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

class EditPhoneDismissListener implements DialogInterface.OnDismissListener {

    final EditPhoneActivity activity;

    EditPhoneDismissListener(EditPhoneActivity editphoneactivity) {
        activity = editphoneactivity;
    }

    public void onDismiss(DialogInterface dialog) {

    }
}
