/*
 * Runs UI updates on the looper of the thread that creates it, for messages posted by the
 * recording timer and the record button. Message 1000 refreshes the elapsed-time label. Message
 * 2000 ends a recording that hit the limit, and 3000 ends one the user stopped. Both of these hand
 * the video path back as the activity result and finish the activity.
 */
package com.elnetra.mediarecorder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.dalvivan.me.utils.AppUtils;

class RecordingHandler extends Handler {
    final MediaRecorderActivity activity;

    RecordingHandler(MediaRecorderActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // 进行UI操作
        switch (msg.what) {
        case 1000:
            // timeSize counts seconds. For example, 75 gives minute 1 and second 15, shown as
            // 01:15/01:30 against the fixed limit.
            int minute = activity.timeSize / 60;
            int second = activity.timeSize % 60;
            String minuteStr = minute < 10 ? "0" + minute : minute + "";
            String secondStr = second < 10 ? "0" + second : second + "";
            activity.timeText.setText(minuteStr + ":" + secondStr + "/" + "01:30");
            break;

        case 2000:
            activity.statusText.setText("视频录制完成，点击重新开始");
            Toast toast = Toast.makeText(activity, "已录制90秒", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // If building the result throws, for example Uri.parse on a null videoPath, the
            // exception is swallowed and the activity stays open.
            try {
				Intent intent = new Intent();
				Uri uri = Uri.parse(activity.videoPath);
				intent.setData(uri);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} catch (Exception e) {
			}
            break;

        case 3000:
            // Eight or fewer counted seconds are rejected: a count of 8 finishes without setting a
            // result, while 9 returns the path.
            if (activity.timeSize <= 8) {
                AppUtils.showToast("视频录制不足8秒，无效");
                activity.statusText.setText("点击重新拍摄");
                activity.finish();
            } else {
				try {
					Intent intent = new Intent();
					Uri uri = Uri.parse(activity.videoPath);
					intent.setData(uri);
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				} catch (Exception e) {
				}
            }
            break;
        default:
            break;
        }
    }
}
