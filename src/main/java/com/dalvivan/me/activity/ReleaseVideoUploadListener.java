/*
 * Turns a finished media upload into a release request. a() hides the progress view. For a
 * non-null, non-cancelled result it reads the duration, file name and creation time from the reply
 * into the activity's video or audio fields, chosen by themeIndex. When both duration and file
 * name are present, it shows a progress dialog, disables the release button, and calls
 * releaseVideo with "1" for video or "0" for audio.
 */
package com.dalvivan.me.activity;

import android.view.View;

import com.c.a.a.g;
import com.c.a.b.l;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ProgressDialogManager;

import org.json.JSONObject;

class ReleaseVideoUploadListener
        implements l
{
    final ReleaseVideoActivity activity;

    ReleaseVideoUploadListener(ReleaseVideoActivity activity)
    {
        this.activity = activity;
    }

    public void a(String key, g info, JSONObject response)
    {
        this.activity.progressView.setVisibility(View.GONE);

        // media types 0 and 1 are video uploads, 2 is an audio upload
        if (((this.activity.themeIndex == 0) || (this.activity.themeIndex == 1)) && (response != null) && (!this.activity.cancelled))
        {
            AppUtils.dismissProgressDialog();
            AppUtils.showToast("视频上传完毕");
            Logger.log("yy", "jsonObject.toString:" + response.toString());

            // The duration and tags sit under returnBody.video, while fileName is read from the
            // top level of the reply.
            JSONObject json = response.optJSONObject("returnBody").optJSONObject("video");
            Logger.log("json.toString:" + json.toString());

            this.activity.videoDuration = json.optString("duration", "");
            this.activity.videoFileName = response.optString("fileName", "");
            Logger.log("duration:" + this.activity.videoDuration);

            JSONObject json2 = json.optJSONObject("tags");

            Logger.log("json2.toString:" + json2.toString());
            this.activity.videoUploadTime = json2.optString("creation_time", "");
            Logger.log("creation_time:" + this.activity.videoUploadTime);

            // An empty duration or file name stops here and re-enables the button; for example, a
            // reply with no fileName field yields "" through optString.
            if (("".equals(this.activity.videoDuration)) || ("".equals(this.activity.videoFileName)))
            {
                this.activity.releaseButton.setClickable(true);
                this.activity.releaseButton.setEnabled(true);
                this.activity.releaseButton.setBackgroundDrawable(null);
                this.activity.releaseButton.setBackgroundResource(R.drawable.shape_release);
                AppUtils.showToast("未能获取视频时长或文件名");
                return;
            }

            ProgressDialogManager.showProgress(this.activity, "正在生成视频信息");
            this.activity.releaseButton.setClickable(false);
            this.activity.releaseButton.setEnabled(false);
            this.activity.releaseButton.setBackgroundDrawable(null);
            this.activity.releaseButton.setBackgroundResource(R.drawable.button_corner_unclick);
            this.activity.releaseVideo("1");
            return;
        }

        // Reached for any non-video type, or for a video result that is null or cancelled; only
        // a non-null type 2 result continues.
        if ((this.activity.themeIndex != 2) || (response == null) || (this.activity.cancelled)) {
            return;
        }

        // The audio reply has the same layout as the video one, with duration and tags under
        // returnBody.audio and fileName at the top level.
        AppUtils.dismissProgressDialog();
        AppUtils.showToast("音频上传完毕");
        Logger.log("jsonObject.toString:" + response.toString());

        JSONObject json = response.optJSONObject("returnBody").optJSONObject("audio");
        Logger.log("json.toString:" + json.toString());

        this.activity.mAudioLength = json.optString("duration", "");
        // This replaces the key that the upload handler stored in audioFileName with the server's
        // fileName.
        this.activity.audioFileName = response.optString("fileName", "");
        Logger.log("durationAudio:" + this.activity.mAudioLength);

        JSONObject json2 = json.optJSONObject("tags");

        Logger.log("json2.toString:" + json2.toString());
        this.activity.audioUploadTime = json2.optString("creation_time", "");
        Logger.log("creation_timeAudio:" + this.activity.audioUploadTime);

        // An empty duration or file name ends here with only a toast.
        if (("".equals(this.activity.mAudioLength)) || ("".equals(this.activity.audioFileName)))
        {
            AppUtils.showToast("未能获取音频时长或文件名");
            return;
        }

        ProgressDialogManager.showProgress(this.activity, "正在生成音频信息");
        this.activity.releaseButton.setClickable(false);
        this.activity.releaseButton.setEnabled(false);
        this.activity.releaseButton.setBackgroundDrawable(null);
        this.activity.releaseButton.setBackgroundResource(R.drawable.button_corner_unclick);
        // "0" marks the audio release, matching the "1" passed for video above.
        this.activity.releaseVideo("0");
    }
}
