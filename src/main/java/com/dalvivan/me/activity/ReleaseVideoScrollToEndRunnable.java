/*
 * Runnable with the same effect as the other bottom-scroll runnables: run() scrolls the activity's
 * scroll view fully down.
 */
package com.dalvivan.me.activity;

import android.view.View;

class ReleaseVideoScrollToEndRunnable
        implements Runnable
{
    final ReleaseVideoActivity activity;

    ReleaseVideoScrollToEndRunnable(ReleaseVideoActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        this.activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
