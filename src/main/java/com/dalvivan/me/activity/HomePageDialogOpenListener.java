/*
 * On click, creates an ApkDownloader for the stored context and HomePageActivity's static download
 * URL when openPage is true. It then dismisses the dialog either way, so a false openPage gives a
 * plain close button.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.dalvivan.me.utils.ApkDownloader;

class HomePageDialogOpenListener implements View.OnClickListener {

    final HomePageActivity activity;
    private final boolean openPage;
    private final Context context;
    private final AlertDialog dialog;

    HomePageDialogOpenListener(HomePageActivity activity, boolean openPage, Context context, AlertDialog dialog){
        this.activity = activity;
        this.openPage = openPage;
        this.context = context;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (openPage) {
            ApkDownloader downloader = new ApkDownloader(context,
                    HomePageActivity.downloadUrl);
        }
        // The dialog closes whether or not a downloader was created.
        dialog.dismiss();
    }
}
