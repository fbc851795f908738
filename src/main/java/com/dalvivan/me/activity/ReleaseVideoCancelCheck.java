/*
 * Reports whether the release-video activity has been cancelled: a() returns the activity's
 * cancelled flag and logs its value on both the true and the false path.
 */
package com.dalvivan.me.activity;

import com.c.a.b.k;
import com.dalvivan.log.Logger;

class ReleaseVideoCancelCheck
        implements k
{
    final ReleaseVideoActivity activity;

    ReleaseVideoCancelCheck(ReleaseVideoActivity activity)
    {
        this.activity = activity;
    }

    public boolean a()
    {
        if (this.activity.cancelled)
        {
            Logger.log("isCancelled:" + this.activity.cancelled);
            return true;
        }

        Logger.log("isCancelled:" + this.activity.cancelled);
        return false;
    }
}
