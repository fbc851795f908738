package com.dalvivan.me.activity;

import android.content.DialogInterface;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalvivan.me.R;

class ReleaseVideoScaleOutDismissListener
        implements DialogInterface.OnDismissListener
{
    final ReleaseVideoActivity activity;

    ReleaseVideoScaleOutDismissListener(ReleaseVideoActivity paramReleaseVideoActivity)
    {
        this.activity = paramReleaseVideoActivity;
    }

    /**
     * Plays the same 800 ms scale-out whenever the dialog is dismissed; fillAfter keeps the end
     * state showing.
     */
    public void onDismiss(DialogInterface paramDialogInterface)
    {
        Animation localAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.scale_out);
        localAnimation.setDuration(800L);
        localAnimation.setFillAfter(true);
        this.activity.scrollView.startAnimation(localAnimation);
    }
}
