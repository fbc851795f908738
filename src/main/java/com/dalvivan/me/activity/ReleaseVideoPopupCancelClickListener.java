/*
 * Click handler that closes the release-video activity's popup window and does nothing else.
 */
package com.dalvivan.me.activity;

import android.view.View;

class ReleaseVideoPopupCancelClickListener
        implements View.OnClickListener
{
    final ReleaseVideoActivity activity;

    ReleaseVideoPopupCancelClickListener(ReleaseVideoActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        this.activity.popupWindow.dismiss();
    }
}
