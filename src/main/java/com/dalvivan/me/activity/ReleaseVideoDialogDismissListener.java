/*
 * Dismiss listener for a release-video dialog; onDismiss is empty, so closing the dialog runs
 * nothing here.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

class ReleaseVideoDialogDismissListener
        implements DialogInterface.OnDismissListener
{
    final ReleaseVideoActivity activity;

    ReleaseVideoDialogDismissListener(ReleaseVideoActivity activity)
    {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog)
    {
    }
}
