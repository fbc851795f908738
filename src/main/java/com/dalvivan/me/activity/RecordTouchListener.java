/*
 * Touch handler for the record button. A press stops a recording in progress, cancelling and
 * clearing the timer, or otherwise starts a new one. A release stops recording and stores the
 * audio file's path in the activity. It always returns false, so the event is not consumed here.
 */
package com.dalvivan.me.activity;

import android.view.MotionEvent;
import android.view.View;

import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.AppUtils;

class RecordTouchListener implements android.view.View.OnTouchListener {
	final RecordActivity activity;
	RecordTouchListener(RecordActivity recordactivity) {
		activity = recordactivity;
   }

    public boolean onTouch(View v, MotionEvent event) {
        // Action 0 is MotionEvent.ACTION_DOWN; the 1 below is ACTION_UP.
        if (event.getAction() == 0) {
          
            if (activity.recording) {
                try {
                    if (activity.timer != null) {
                        // Cancelling and nulling the timer stops further duration ticks before
                        // recording stops.
                        activity.timer.cancel();
                        activity.timer = null;
                    }
                    Logger.debug("yy", "ACTION_DOWN1");
                    activity.stopRecording();
                    activity.recording = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.debug("yy", (new StringBuilder("ACTION_DOWN1异常：")).append(e.getMessage()).toString());
                }
            } else {
                Logger.debug("yy", "ACTION_DOWN");
                try {
                    activity.startRecording();
                } catch (Exception e) {
                    Logger.debug("yy", (new StringBuilder("ACTION_DOWN:异常：")).append(e.getMessage()).toString());
                    // A failure to start is logged and shown as a toast instead of being thrown.
                    AppUtils.showToast("启动录音异常");
                }
            }
        } else if (event.getAction() == 1) {
            try {
                if (activity.timer != null) {
                    activity.timer.cancel();
                    activity.timer = null;
                }
                Logger.debug("yy", "ACTION_UP");
                activity.stopRecording();
                activity.imagePath = activity.audioFile.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.debug("yy", (new StringBuilder("ACTION_UP_异常：")).append(e.getMessage()).toString());
            }
        }
        Logger.debug("yy", (new StringBuilder("event.getAction():")).append(event.getAction()).toString());
        return false;
    }
}
