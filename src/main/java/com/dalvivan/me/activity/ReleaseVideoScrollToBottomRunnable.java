/*
 * Runnable that scrolls the activity's scroll view all the way down with fullScroll(FOCUS_DOWN).
 */
package com.dalvivan.me.activity;

import android.view.View;

class ReleaseVideoScrollToBottomRunnable
        implements Runnable
{
    final ReleaseVideoActivity activity;

    ReleaseVideoScrollToBottomRunnable(ReleaseVideoActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        this.activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
