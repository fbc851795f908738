/*
 * Click listener that dismisses the alert dialog passed to its constructor and takes no other
 * action.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.view.View;

class HelpDialogDismissListener implements View.OnClickListener {

    final HelpActivity activity;
    private final AlertDialog dialog;

    HelpDialogDismissListener(HelpActivity activity,AlertDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
