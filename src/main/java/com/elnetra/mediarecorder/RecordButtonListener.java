package com.elnetra.mediarecorder;

import android.view.View;

import java.util.Timer;

class RecordButtonListener implements View.OnClickListener {
	final MediaRecorderActivity activity;

	RecordButtonListener(MediaRecorderActivity activity) {
		this.activity = activity;
	}

	/**
	 * Toggles recording: either start the one-second timer and the recorder, or stop both and post
	 * 3000 for the length check.
	 */
	@Override
	public void onClick(View v) {
		if (!activity.recorder.recording) {
			activity.timer = new Timer();
			activity.timeSize = 0;

			// A zero delay runs the first tick at once, so timeSize is 1 right after starting.
			activity.timer.schedule(new RecordingTimerTask(this), 0, 1000);

			activity.recorder.startRecording(activity.surfaceHolder, activity.camera);// 开始录制视频
			// A recorder that could not start leaves recording false: the timer stops again, and
			// the camera it was handed is gone as after a stop.
			if (!activity.recorder.recording) {
				activity.timer.cancel();
				activity.timer = null;
				activity.onRecordingStopped();
				return;
			}
			activity.statusText.setText("正在录制视频，单击停止");
		} else {

			// The activity is registered before stopping so that stopRecording can report the
			// saved path to it.
			VideoRecorder.setCallback(activity);
			activity.recorder.stopRecording(activity); // 停止录制视频

			if (activity.timer != null) {
				activity.timer.cancel();
				activity.timer = null;
			}
			activity.recorder.recording = false; // 设置录制视频状态为未录制
			activity.statusText.setText("录制视频，单击开始");

			activity.handler.sendEmptyMessage(3000);

			activity.onRecordingStopped();
		}
	}
}
