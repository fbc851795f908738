/*
 * Click handler that plays the scale_out animation on the activity's scroll view and then
 * dismisses the dialog given at construction.
 */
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

    ReleaseVideoScaleOutClickListener(ReleaseVideoActivity activity, AlertDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.scale_out);
        // The duration is forced to 800 ms whatever the resource says.
        animation.setDuration(800L);
        // Without fill-after, the scroll view would snap back to its start state once the
        // animation ends.
        animation.setFillAfter(true);
        this.activity.scrollView.startAnimation(animation);
        this.dialog.dismiss();
    }
}
