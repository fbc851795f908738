/*
 * Picture slideshow on uiHandler: each run asks for picture[pictureIndex] to be shown, advances
 * the index and reposts itself every 2000 ms until exiting. UiEventHandler starts it only when
 * more than one picture was given.
 */
package com.elnetra.mediarecorder;

import android.os.Message;

class PictureCycleTask implements Runnable {

    final AudioPlayingActivity activity;

    PictureCycleTask(final AudioPlayingActivity inActivity) {
        activity = inActivity;
    }

    @Override
    public void run() {
        Message message = activity.uiHandler.obtainMessage();
        message.what = activity.MSG_CHANGE_PICTURE;
        message.arg1 = activity.pictureIndex;
        activity.uiHandler.sendMessage(message);
        activity.pictureIndex++;
        if (activity.picture != null && activity.picture.length != 0) {
            // The index wraps to 0 at the end of the array, so three pictures are shown in the
            // order 0, 1, 2, 0, and so on.
            if (activity.pictureIndex >= activity.picture.length) {
                activity.pictureIndex = 0;
            }
        }
        if (!activity.exiting) {
            activity.uiHandler.postDelayed(activity.pictureTask, 2000);
        }
    }
}
