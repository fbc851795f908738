/*
 * Forwards progress fractions to the activity's progress view and logs each one it receives.
 */
package com.dalvivan.me.activity;

import com.c.a.b.m_2;
import com.dalvivan.log.Logger;

class ReleaseVideoProgressListener
        implements m_2
{
    final ReleaseVideoActivity activity;

    ReleaseVideoProgressListener(ReleaseVideoActivity activity)
    {
        this.activity = activity;
    }

    public void a(String key, double percent)
    {
        Logger.log("进度当前进度： " + percent);
        try
        {
            // The fraction is scaled to a percentage (0.4567 becomes 45.67 before formatting),
            // formatted with decimalFormat, and parsed back; text that parseFloat rejects leaves
            // the view unchanged.
            this.activity.progressView.setProgress(Float.parseFloat(this.activity.decimalFormat.format(100.0D * percent)));
            return;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
