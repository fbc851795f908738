/*
 * Key listener that, on any key event, dismisses ProgressDialogManager's shared dialog and clears
 * the field; returning false leaves the event for other handlers.
 */
package com.dalvivan.me.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ProgressDismissKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (ProgressDialogManager.progressDialog != null) {
            ProgressDialogManager.progressDialog.dismiss();
        }
        ProgressDialogManager.progressDialog = null;
        return false;
    }
}
