/*
 * When message 1000 arrives, turns the record screen's elapsed-seconds count into an "mm:ss/01:30"
 * label. Other messages are ignored.
 */
package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;

class RecordTimerHandler extends Handler {
    final RecordActivity activity;

    RecordTimerHandler(RecordActivity recordactivity)
    {
        activity = recordactivity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                // Splits the seconds into minutes and a remainder; for example, 75 gives 1 and 15.
                int minuteSize = activity.audioDuration / 60;
                int secondeSize = activity.audioDuration % 60;
                String minute = (new StringBuilder(String.valueOf(minuteSize))).toString();
                // Single digits are zero-padded, so 75 seconds shows as "01:15/01:30".
                if (minuteSize < 10) {
                    minute = (new StringBuilder("0")).append(minute).toString();
                }

                String second = (new StringBuilder(String.valueOf(secondeSize))).toString();
                if (secondeSize < 10) {
                    second = (new StringBuilder("0")).append(second).toString();
                }

                // The total "01:30" is a fixed string and is not taken from any field.
                activity.changeView.setText(new StringBuilder(String.valueOf(minute)).append(":").append(second).append("/").append("01:30").toString());
                break;
            default:
                break;
        }
    }

}
