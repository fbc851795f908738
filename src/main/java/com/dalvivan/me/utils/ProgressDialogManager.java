/*
 * Holds one shared LoadingDialog and shows or dismisses it. showProgress reuses the held dialog or
 * creates a non-cancelable one with a key listener. DismissProgressRunnable and
 * ProgressDismissKeyListener dismiss the dialog and reset the field to null, so the next
 * showProgress builds a new one.
 */
package com.dalvivan.me.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.dalvivan.me.R;
import com.dalvivan.me.customview.LoadingDialog;

public class ProgressDialogManager {

    public static LoadingDialog progressDialog = null;
    /**
     * Must be set before dismissProgress is called; while it is null the post throws, the
     * exception is swallowed and nothing is dismissed.
     */
    public static Handler handler;


    public static void dismissProgress() {

        try {
            handler.post(new DismissProgressRunnable());
        } catch (Exception e) {
        }

    }


    public static ProgressDialog showProgress(final Context context, String string) {

        ProgressDialog d = null;
        try {

            if (progressDialog != null) {
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressDialog.setMessage(string);
                d = progressDialog;
            } else {
                progressDialog = new LoadingDialog(context, string, R.anim.customprogressdialog_anim);
                progressDialog.setMessage(string);
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                try {
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressDialog.setOnKeyListener(new ProgressDismissKeyListener());
                d = progressDialog;
            }

        } catch (Exception e) {

        }
        // Null when an exception escapes the inner blocks, for example while constructing the
        // dialog.
        return d;
    }


}
