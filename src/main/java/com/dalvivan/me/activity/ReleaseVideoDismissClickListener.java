/*
 * Closes the AlertDialog given at construction when the view it is attached to is clicked, with no
 * other effect.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.view.View;

class ReleaseVideoDismissClickListener
        implements View.OnClickListener
{
    final ReleaseVideoActivity activity;
    private final AlertDialog dialog;

    ReleaseVideoDismissClickListener(ReleaseVideoActivity activity, AlertDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        this.dialog.dismiss();
    }
}
