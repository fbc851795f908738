/*
 * Auto-hide loop on the background PlaybackHandler: each run sends MSG_HIDE_VIEW, which is relayed
 * to the UI as a forced hide, then reposts itself after 4000 ms until exiting. startHandlerThread
 * posts the first run.
 */
package com.elnetra.mediarecorder;

import android.os.Message;

import com.dalvivan.log.Logger;

class HideViewTask implements Runnable {

    final AudioPlayingActivity activity;

    HideViewTask(final AudioPlayingActivity inActivity) {
        activity = inActivity;
    }

    @Override
    public void run() {
        Message message = activity.playbackHandler.obtainMessage();
        message.what = activity.MSG_HIDE_VIEW;
        activity.playbackHandler.sendMessage(message);
        if (!activity.exiting) {
            Logger.debug("yy", "mHandlerHideView");
            activity.playbackHandler.postDelayed(activity.hideViewTask, 4000);
        }
    }
}
