/*
 * Plays a chat video with standard media controls, choosing its source from the intent and closing
 * at once if there is none.
 */
package com.dalvivan.me.chat;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dalvivan.me.R;

import java.io.File;

/**
 * 播放聊天视频: the local file "localpath" if it is there, else the video at "remotepath".
 */
public class ShowVideoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showvideo_activity);
		VideoView videoView = (VideoView) findViewById(R.id.videoView);
		String localPath = getIntent().getStringExtra("localpath");
		String remotePath = getIntent().getStringExtra("remotepath");
		// A local path is used only when the file actually exists on disk; otherwise playback
		// falls back to the remote path.
		if (localPath != null && new File(localPath).exists()) {
			videoView.setVideoURI(Uri.fromFile(new File(localPath)));
		} else if (remotePath != null) {
			videoView.setVideoURI(Uri.parse(remotePath));
		} else {
			// The return skips attaching a controller and starting playback when there is nothing
			// to play.
			finish();
			return;
		}
		videoView.setMediaController(new MediaController(this));
		videoView.start();
	}
}
