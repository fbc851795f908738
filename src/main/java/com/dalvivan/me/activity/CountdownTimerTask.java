/*
 * Timer tick for EditPhoneActivity's countdown: each run increments the shared countdown field and
 * posts a code to the activity's handler, which does all view work.
 */
package com.dalvivan.me.activity;

import com.dalvivan.log.Logger;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {

    final EditPhoneActivity activity;

    CountdownTimerTask(EditPhoneActivity editphoneactivity) {
        activity = editphoneactivity;
    }

    public void run() {
        Logger.error("yy",(new StringBuilder()).append("timeSize:").append(activity.countdown).toString());
        activity.countdown++;
        // The run that moves countdown from 59 to 60 cancels the timer and sends 2000; every
        // earlier run sends 1000.
        if (activity.countdown >= 60) {
            activity.timer.cancel();
            activity.handler.sendEmptyMessage(2000);
        } else {
            activity.handler.sendEmptyMessage(1000);
        }
    }
}
