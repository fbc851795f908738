/*
 * Runnable that scrolls the activity's scroll view to its bottom with fullScroll(FOCUS_DOWN),
 * writing a log line before and after the scroll.
 */
package com.dalvivan.me.activity;

import android.view.View;

import com.dalvivan.log.Logger;

class ReleaseVideoScrollToBottomLoggingRunnable
        implements Runnable
{
    final ReleaseVideoActivity activity;

    ReleaseVideoScrollToBottomLoggingRunnable(ReleaseVideoActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        Logger.log("yy", "result2:");
        this.activity.scrollView.fullScroll(View.FOCUS_DOWN);
        Logger.log("yy", "result3:");
    }
}
