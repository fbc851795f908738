/*
 * Dialog dismiss listener that plays the scale_out animation on the activity's scroll view each
 * time the dialog closes.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalvivan.me.R;

class ReleaseVideoScaleOutDismissListener
        implements DialogInterface.OnDismissListener
{
    final ReleaseVideoActivity activity;

    ReleaseVideoScaleOutDismissListener(ReleaseVideoActivity activity)
    {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog)
    {
        Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.scale_out);
        animation.setDuration(800L);
        // The duration is forced to 800 ms, and fill-after keeps the scaled state when the
        // animation ends instead of snapping back.
        animation.setFillAfter(true);
        this.activity.scrollView.startAnimation(animation);
    }
}
