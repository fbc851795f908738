/*
 * Key listener that, on any key event, dismisses the progress dialog held in AppUtils and clears
 * it; returning false leaves the event unconsumed.
 */
package com.dalvivan.me.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AlertDismissKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (AppUtils.progressDialog != null) {
            AppUtils.progressDialog.dismiss();
        }
        AppUtils.progressDialog = null;
        return false;
    }
}
