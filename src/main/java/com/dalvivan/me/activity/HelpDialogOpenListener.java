/*
 * On click, creates an ApkDownloader for the stored context and HelpActivity's static download URL
 * when openPage is true. It then dismisses the dialog in either case, so with openPage false it
 * works as a plain close button.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.dalvivan.me.utils.ApkDownloader;

class HelpDialogOpenListener implements View.OnClickListener {

    final HelpActivity activity;
    private final boolean openPage;
    private final Context context;
    private final AlertDialog dialog;

    HelpDialogOpenListener(HelpActivity activity, boolean openPage, Context context, AlertDialog dialog){
        this.activity = activity;
        this.openPage = openPage;
        this.context = context;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (openPage) {
            ApkDownloader downloader = new ApkDownloader(context,
                    HelpActivity.downloadUrl);
        }
        // Dismissal runs after the downloader is created, whichever branch was taken.
        dialog.dismiss();
    }
}
