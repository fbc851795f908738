/*
 * Dismiss callback that VideoDetailResponseListener attaches to its subscribe dialog after showing
 * it; it keeps that listener and takes no action on dismissal.
 */
package com.my.pulltorefresh.anchor;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class DialogDismissListener implements OnDismissListener {
    final VideoDetailResponseListener owner;

    DialogDismissListener(VideoDetailResponseListener listener) {
        owner = listener;
    }

    public void onDismiss(DialogInterface dialog) {
    }
}
