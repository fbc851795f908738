/*
 * Button handler for a dialog in HelpActivity: when built with notify true it creates an
 * ApkDownloader for HelpActivity.downloadUrl, and in either case it then dismisses the dialog.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.dalvivan.me.utils.ApkDownloader;

class ShareDialogClickListener implements View.OnClickListener {

    final HelpActivity activity;

    ShareDialogClickListener(HelpActivity activity, boolean notify_, Context context_, AlertDialog dialog_) {
    	this.activity = activity;
        notify = notify_;
        context = context_;
        dialog = dialog_;
        
    }

    public void onClick(View view) {
    	if (notify) {
    	    // The downloader instance is not stored anywhere after construction.
    	    new ApkDownloader(context, HelpActivity.downloadUrl);
    	}
    	dialog.dismiss();
    }
    
    private final Context context;

	private final AlertDialog dialog;

	private final boolean notify;
}
