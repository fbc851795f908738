package com.dalvivan.me.activity;

import android.view.View;

class ReleaseVideoPopupCancelClickListener
        implements View.OnClickListener
{
    final ReleaseVideoActivity activity;

    ReleaseVideoPopupCancelClickListener(ReleaseVideoActivity paramReleaseVideoActivity)
    {
        this.activity = paramReleaseVideoActivity;
    }

    /**
     * Closes the image popup without picking an image.
     */
    public void onClick(View paramView)
    {
        this.activity.popupWindow.dismiss();
    }
}
