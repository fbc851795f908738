/*
 * Swaps the activity's mic image to the drawable at index message.what, so each posted what must
 * be a valid index into drawables.
 */
package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;

class ImageSwitchHandler extends Handler {
    final AddMoodCommentActivity activity;

    ImageSwitchHandler(AddMoodCommentActivity addmoodcommentactivity) {
        super();
        activity = addmoodcommentactivity;
    }

    public void handleMessage(Message message) {
        activity.micImage.setImageDrawable(activity.drawables[message.what]);
    }
}
