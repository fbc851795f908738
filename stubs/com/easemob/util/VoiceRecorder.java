// Stands in for the Easemob SDK class VoiceRecorder; working replacement: records the microphone to an AMR file
// with android.media.MediaRecorder and reports the sound level (0-13) to the handler while recording.
package com.easemob.util;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

public class VoiceRecorder {
	private final Handler handler;
	private MediaRecorder recorder;
	private File file;
	private String stamp = "";
	private long startTime;
	private volatile boolean recording;

	public VoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	public void startRecording(String baseDir, String toChatUsername, Context context) {
		discardRecording();
		stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
		file = new File(baseDir != null ? new File(baseDir) : PathUtil.getInstance().dir("voice"), getVoiceFileName(toChatUsername));
		final MediaRecorder mr = recorder = new MediaRecorder();
		try {
			file.createNewFile();
			mr.setAudioSource(MediaRecorder.AudioSource.MIC);
			mr.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mr.setAudioChannels(1);
			mr.setAudioSamplingRate(8000);
			mr.setOutputFile(file.getAbsolutePath());
			mr.prepare();
		} catch (IOException e) {
			throw new IllegalStateException("can not record to " + file, e);
		}
		mr.start();
		recording = true;
		startTime = System.currentTimeMillis();
		new Thread(() -> {
			try {
				while (recording) {
					handler.sendEmptyMessage(Math.min(13, mr.getMaxAmplitude() * 14 / 32768));
					Thread.sleep(100);
				}
			} catch (Exception e) {
				// the recorder was released
			}
		}, "voice-level").start();
	}

	public boolean isRecording() {
		return recording;
	}

	// Drops the recording in progress, if any; a finished (sent) recording stays.
	public void discardRecording() {
		if (recorder != null) {
			stop();
			file.delete();
		}
	}

	private boolean stop() {
		recording = false;
		boolean ok = true;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			ok = false;
		}
		recorder.release();
		recorder = null;
		return ok;
	}

	// The recorded length in seconds; under one second (or a failed recording) gives 0 and the file is dropped.
	public int stopRecoding() {
		if (recorder == null) {
			return 0;
		}
		int seconds = stop() ? (int) ((System.currentTimeMillis() - startTime) / 1000) : 0;
		if (seconds == 0) {
			file.delete();
		}
		return seconds;
	}

	public String getVoiceFilePath() {
		return file == null ? null : file.getAbsolutePath();
	}

	public String getVoiceFileName(String uid) {
		return uid + stamp + ".amr";
	}
}
