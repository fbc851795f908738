/*
 * Runnable that scrolls the activity's scroll view to the bottom, passing the direction as a raw
 * constant.
 */
package com.dalvivan.me.activity;

class ReleaseVideoScrollToTailRunnable
        implements Runnable
{
    final ReleaseVideoActivity activity;

    ReleaseVideoScrollToTailRunnable(ReleaseVideoActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        // 130 = View.FOCUS_DOWN
        this.activity.scrollView.fullScroll(130);
    }
}
