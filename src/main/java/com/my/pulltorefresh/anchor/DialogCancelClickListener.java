/*
 * Click handler for the cancel view of the subscribe dialog that VideoDetailResponseListener
 * builds; its only action is to dismiss that dialog.
 */
package com.my.pulltorefresh.anchor;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Holds the creating listener and the dialog that this click must close.
 */
class DialogCancelClickListener implements OnClickListener {
    final VideoDetailResponseListener owner;
    private final AlertDialog dialog;

    DialogCancelClickListener(VideoDetailResponseListener listener, AlertDialog dialog) {
        owner = listener;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
