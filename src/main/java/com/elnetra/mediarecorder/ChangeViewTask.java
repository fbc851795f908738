/*
 * Progress polling loop: each run asks uiHandler to update the seek bar and, unless the activity
 * is exiting, posts itself again 100 ms later. onPrepared starts the loop.
 */
package com.elnetra.mediarecorder;

import android.os.Message;

import com.dalvivan.log.Logger;

class ChangeViewTask implements Runnable {

    final AudioPlayingActivity activity;

    ChangeViewTask(final AudioPlayingActivity inActivity) {
        activity = inActivity;
    }

    @Override
    public void run() {
        Message message = activity.uiHandler.obtainMessage();
        message.what = activity.MSG_UPDATE_PROGRESS;
        activity.uiHandler.sendMessage(message);
        if (!activity.exiting) {
            Logger.debug("yy", "handlerChangeView");
            activity.uiHandler.postDelayed(activity.changeViewTask, 100);
        }
    }
}
