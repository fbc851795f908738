/*
 * Dialog click listener that leaves the private-message release activity: it finishes the
 * activity, then applies the left-in, right-out slide animation for the transition away.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

import com.dalvivan.me.R;

class ReleaseMessagePrivateExitListener
        implements DialogInterface.OnClickListener
{
    final ReleaseMessagePrivateActivity activity;

    ReleaseMessagePrivateExitListener(ReleaseMessagePrivateActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
}
