package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalvivan.me.R;

class ReleaseVideoScaleOutClickListener
        implements View.OnClickListener
{
    final ReleaseVideoActivity activity;
    private final AlertDialog dialog;

    ReleaseVideoScaleOutClickListener(ReleaseVideoActivity paramReleaseVideoActivity, AlertDialog paramAlertDialog)
    {
        this.activity = paramReleaseVideoActivity;
        this.dialog = paramAlertDialog;
    }

    public void onClick(View paramView)
    {
        // Runs the scale-out on the scroll view for 800 ms, keeping its final frame through
        // setFillAfter, then closes the dialog.
        Animation localAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.scale_out);
        localAnimation.setDuration(800L);
        localAnimation.setFillAfter(true);
        this.activity.scrollView.startAnimation(localAnimation);
        this.dialog.dismiss();
    }
}
