/*
 * Timer task that adds one to the record screen's duration on each run and posts message 1000 so
 * the label updates. It stops recording once the count reaches 90.
 */
package com.dalvivan.me.activity;

import android.util.Log;

import java.util.TimerTask;

class RecordTimerTask extends TimerTask {
    final RecordActivity activity;

    RecordTimerTask (RecordActivity recordactivity){
        activity = recordactivity;
    }

    @Override
    public void run() {
        activity.audioDuration++;
        Log.i("yy", (new StringBuilder("timeSize:")).append(activity.audioDuration).toString());
        activity.handler.sendEmptyMessage(1000);
        if (activity.audioDuration >= 90) {
            activity.stopRecording();
        }
    }

}
