/*
 * Dialog dismiss listener whose onDismiss body is empty, so dismissing the dialog triggers no
 * action on the activity.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

class HomePageDismissListener implements DialogInterface.OnDismissListener {
    final HomePageActivity activity;
    HomePageDismissListener(HomePageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
