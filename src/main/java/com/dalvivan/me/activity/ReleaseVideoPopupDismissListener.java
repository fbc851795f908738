/*
 * Popup dismiss listener for the release-video activity; its onDismiss is empty, so a dismissal
 * triggers no extra work.
 */
package com.dalvivan.me.activity;

import android.widget.PopupWindow;

class ReleaseVideoPopupDismissListener
        implements PopupWindow.OnDismissListener
{
    final ReleaseVideoActivity activity;

    ReleaseVideoPopupDismissListener(ReleaseVideoActivity activity)
    {
        this.activity = activity;
    }

    public void onDismiss()
    {
    }
}
