package com.elnetra.mediarecorder;

import android.app.Activity;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.TextView;

import com.dalvivan.me.R;

import java.io.File;
import java.util.Timer;

/**
 * 录制视频: camera preview and one record button; a clip of 8 to 90 s is returned as the result's
 * data URI (RecordingHandler), for the release screen's "录制视频" (request 4000).
 */
public class MediaRecorderActivity extends Activity implements VideoSavedListener {
	Camera camera;
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	VideoRecorder recorder = new VideoRecorder();
	Timer timer;
	int timeSize = 0;
	TextView statusText, timeText;
	/** The saved clip as a file URI, set by VideoRecorder when a recording stops. */
	String videoPath = "";
	Handler handler = new RecordingHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mediarecorder);
		statusText = (TextView) findViewById(R.id.tv_status);
		timeText = (TextView) findViewById(R.id.tv_time);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		surfaceView.getHolder().addCallback(new PreviewSurfaceCallback(this));
		findViewById(R.id.iv_record).setOnClickListener(new RecordButtonListener(this));
	}

	@Override
	public void onVideoSaved(String path) {
		videoPath = Uri.fromFile(new File(path)).toString();
	}

	/** VideoRecorder released the camera with the recording. */
	void onRecordingStopped() {
		camera = null;
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		VideoRecorder.setCallback(null);
		super.onDestroy();
	}
}
