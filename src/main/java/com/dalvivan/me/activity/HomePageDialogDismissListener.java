/*
 * Click listener whose only action is to dismiss the alert dialog passed to its constructor,
 * usable as a close button.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.view.View;

class HomePageDialogDismissListener implements View.OnClickListener {

    final HomePageActivity activity;
    private final AlertDialog dialog;

    HomePageDialogDismissListener(HomePageActivity activity,AlertDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
