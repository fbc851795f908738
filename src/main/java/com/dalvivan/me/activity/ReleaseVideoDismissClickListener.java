package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Click handler that only dismisses the dialog passed in at construction.
 */
class ReleaseVideoDismissClickListener
        implements View.OnClickListener
{
    final ReleaseVideoActivity activity;
    private final AlertDialog dialog;

    ReleaseVideoDismissClickListener(ReleaseVideoActivity paramReleaseVideoActivity, AlertDialog paramAlertDialog)
    {
        this.activity = paramReleaseVideoActivity;
        this.dialog = paramAlertDialog;
    }

    public void onClick(View paramView)
    {
        this.dialog.dismiss();
    }
}
