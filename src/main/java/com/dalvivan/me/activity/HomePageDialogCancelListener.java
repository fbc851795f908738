/*
 * Click listener that dismisses the alert dialog given at construction; it takes no other action
 * on the home page activity.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.view.View;

class HomePageDialogCancelListener implements View.OnClickListener {

    final HomePageActivity activity;
    private final AlertDialog dialog;

    HomePageDialogCancelListener(HomePageActivity activity,AlertDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
