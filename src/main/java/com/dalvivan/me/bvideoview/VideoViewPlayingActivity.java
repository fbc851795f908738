/*
 * Builds a full-screen, title-less VideoView in code, plays the URI given as the Intent data, and
 * closes itself when playback completes or fails.
 */
package com.dalvivan.me.bvideoview;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dalvivan.me.utils.AppUtils;

/** Full-screen player of the video at the Intent's data URL, with the platform's controls. */
public class VideoViewPlayingActivity extends Activity implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {
	VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView below, or the window feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		// The caller must start this activity with the video URI set as the Intent data.
		videoView.setVideoURI(getIntent().getData());
		videoView.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		AppUtils.showToast("视频播放失败");
		finish();
		// Returning true marks the error as handled, so onCompletion is not called as well.
		return true;
	}

	@Override
	protected void onPause() {
		// Pauses playback when the activity leaves the foreground; nothing here resumes it
		// afterwards.
		videoView.pause();
		super.onPause();
	}
}
