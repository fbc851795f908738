/*
 * Starts an upload when message 102 arrives carrying the key and token in its data. It shows the
 * progress view and then picks the file by themeIndex: 0 or 1 uploads videoPath, and any other
 * value uploads audioPath after storing the key as audioFileName. Before each upload it toasts,
 * disables the release button and resets progress to zero. An empty audioPath instead restores the
 * progress view and the button and shows a toast.
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.utils.AppUtils;

class ReleaseVideoUploadHandler extends Handler
{
    final ReleaseVideoActivity activity;

    ReleaseVideoUploadHandler(ReleaseVideoActivity activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message msg)
    {
        // 102 carries the upload token and key
        switch (msg.what)
        {
            case 102:
                break;
            default:
                return;
        }

        // The old visibility is saved so the audio branch can put it back when no audio path is
        // set.
        int progressVisibility = activity.progressView.getVisibility();
        activity.progressView.setVisibility(View.VISIBLE);
        Bundle data = msg.getData();
        String key = data.getString("key");
        String token = data.getString("token");

        // For example, themeIndex 1 uploads videoPath, while themeIndex 2 goes to the audio
        // branch.
        if ((activity.themeIndex == 0) || (activity.themeIndex == 1))
        {
            AppUtils.showToast("开始上传，请勿重复点击");
            activity.releaseButton.setClickable(false);
            activity.releaseButton.setEnabled(false);
            activity.releaseButton.setBackgroundDrawable(null);
            activity.releaseButton.setBackgroundResource(R.drawable.button_corner_unclick);
            activity.progressView.setProgress(0.0F);
            activity.uploadFile(activity.videoPath, key, token);
        }
        else
        {
            if ("".equals(activity.audioPath))
            {
                activity.progressView.setVisibility(progressVisibility);
                AppUtils.showToast("未获取音频路径");
                activity.releaseButton.setClickable(true);
                activity.releaseButton.setEnabled(true);
                activity.releaseButton.setBackgroundDrawable(null);
                activity.releaseButton.setBackgroundResource(R.drawable.shape_release);
                return;
            }
            AppUtils.showToast("开始上传，请勿重复点击");
            activity.releaseButton.setClickable(false);
            activity.releaseButton.setEnabled(false);
            activity.releaseButton.setBackgroundDrawable(null);
            activity.releaseButton.setBackgroundResource(R.drawable.button_corner_unclick);
            activity.progressView.setProgress(0.0F);
            // Stored before the upload starts; the upload listener later overwrites it with the
            // fileName from the server reply.
            activity.audioFileName = key;

            if (!"".equals(activity.audioPath))
                activity.uploadFile(activity.audioPath, key, token);
            else
                AppUtils.showToast("未获取音频路径");
        }
    }
}
