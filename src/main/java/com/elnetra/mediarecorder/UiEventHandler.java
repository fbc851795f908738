/*
 * Main-thread handler that applies every UI change requested by the activity, its player callbacks
 * and its timer tasks. It reads the activity's package-private views and state, and AudioPlayer's
 * static player, directly. Cases are matched by literal codes that must equal the activity's MSG_
 * constants.
 */
package com.elnetra.mediarecorder;

import android.os.Handler;
import android.os.Message;

import com.dalvivan.me.R;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.log.Logger;

class UiEventHandler extends Handler {

    final AudioPlayingActivity activity;

    UiEventHandler(final AudioPlayingActivity inActivity) {
        activity = inActivity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case 100://MSG_HIDE_VIEW:
                // arg1为0时隐藏title和进度条，为1时切换显示
                if (msg.arg1 == 0) {
                    activity.toggleControls(true);
                } else if (msg.arg1 == 1) {
                    activity.toggleControls(false);
                }
                break;
            case 1001://MSG_PREPARED_UI:
                if (msg.arg1 == 0) {
                    activity.showBufferProgress(true, "");
                    // arg2 100 is sent only by onPrepared. The seek bar then gets the duration as
                    // its maximum, the same scale getCurrentPosition reports. A single picture is
                    // loaded once; several start the slideshow.
                    if (msg.arg2 == 100) {
                        activity.seekbar.setMax(AudioPlayer.player.getDuration());
                        if (activity.picture != null && activity.picture.length != 0) {
                            if (activity.picture.length == 1) {
                                ImageLoader2.getInstance().load(activity.picture[0], activity.iv_pic, true,
                                        R.drawable.ic_launcher);
                            } else {
                                activity.uiHandler.post(activity.pictureTask);
                            }
                        }

                    }
                } else if (msg.arg1 == 1) {
                    // show tips
                    activity.showBufferProgress(false, (String) msg.obj);
                }
                break;
            case 1002://MSG_UPDATE_PROGRESS:
                try {
                    // Failures while reading the position are caught and printed, so the polling
                    // loop keeps running on the main thread.
                    activity.seekbar.setProgress(AudioPlayer.player.getCurrentPosition());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1003://MSG_CHANGE_PICTURE:
                Logger.debug("yy", "msg.arg1:" + msg.arg1);
                // arg1 comes from pictureIndex, which PictureCycleTask keeps within the array's
                // bounds.
                if (activity.picture != null && activity.picture.length != 0) {
                    ImageLoader2.getInstance().load(activity.picture[msg.arg1], activity.iv_pic, true,
                            R.drawable.ic_launcher);
                }
                break;
            default:
                break;
        }
    }


}
