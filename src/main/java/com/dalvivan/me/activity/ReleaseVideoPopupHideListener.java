/*
 * A second popup dismiss listener for the release-video activity; its onDismiss runs no code when
 * the popup closes.
 */
package com.dalvivan.me.activity;

import android.widget.PopupWindow;

class ReleaseVideoPopupHideListener
        implements PopupWindow.OnDismissListener
{
    final ReleaseVideoActivity activity;

    ReleaseVideoPopupHideListener(ReleaseVideoActivity activity)
    {
        this.activity = activity;
    }

    public void onDismiss()
    {
    }
}
