/*
 * Abandons the video release when clicked: it closes the given dialog, sets the activity's
 * cancelled flag, dismisses the progress dialog, then finishes the activity with the slide-out
 * transition.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.utils.AppUtils;

class ReleaseVideoCancelClickListener
        implements View.OnClickListener
{
    final ReleaseVideoActivity activity;
    private final AlertDialog dialog;

    ReleaseVideoCancelClickListener(ReleaseVideoActivity activity, AlertDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        this.dialog.dismiss();
        // The upload result listener ignores results while this flag is true.
        this.activity.cancelled = true;
        AppUtils.dismissProgressDialog();
        this.activity.finish();
        AppUtils.dismissProgressDialog();
        this.activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
}
