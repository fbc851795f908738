/*
 * Runs once a second on the Timer's thread, counting recorded seconds on the activity and posting
 * a time refresh to the activity's handler.
 */
package com.elnetra.mediarecorder;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

class RecordingTimerTask extends TimerTask {
	final RecordButtonListener buttonListener;

	RecordingTimerTask(RecordButtonListener buttonListener) {
		this.buttonListener = buttonListener;
	}

	@Override
	public void run() {
		buttonListener.activity.timeSize++;

		Log.i("yy", "timeSize:" + buttonListener.activity.timeSize);
		// The first run happens at once, so timeSize passes 90 on the 91st run, about 90 seconds
		// in. Then the timer stops, the recording ends with the activity as callback, and 2000 is
		// posted ahead of the last 1000.
		if (buttonListener.activity.timeSize > 90) {
			VideoRecorder.setCallback(buttonListener.activity);
			cancel();
			Timer timer = buttonListener.activity.timer;
			if (timer != null) {
				timer.cancel();
			}
			if (buttonListener.activity.recorder.recording) {
				buttonListener.activity.recorder.stopRecording(buttonListener.activity); // 停止录制视频
				buttonListener.activity.recorder.recording = false; // 设置录制视频状态为未录制
			}
			buttonListener.activity.handler.sendEmptyMessage(2000);
		}
		buttonListener.activity.handler.sendEmptyMessage(1000);
	}
}
