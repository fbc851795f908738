/*
 * On click, dismisses its dialog first and then calls the home page activity's requestHomeData, so
 * the data request is issued after the dialog is gone.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.view.View;

class HomePageDialogConfirmListener implements View.OnClickListener {

    final HomePageActivity activity;
    private final AlertDialog dialog;

    HomePageDialogConfirmListener(HomePageActivity activity,AlertDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
        activity.requestHomeData();
    }
}
