/*
 * Seeks the activity's player when the user lets go of the seek bar, using the last progress value
 * recorded while the bar moved. lastPosition is the only state the two callbacks share.
 */
package com.elnetra.mediarecorder;

import android.widget.SeekBar;

import com.dalvivan.log.Logger;

class AudioSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final AudioPlayingActivity activity;

	AudioSeekBarListener(AudioPlayingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
		// 当拖动停止后，控制当前播放进度
		try {
			activity.player.seekTo(activity.lastPosition);
			Logger.log("yy", "progress:" + activity.lastPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {

	}

	@Override
	public void onProgressChanged(SeekBar seekbar, int progress,boolean fromUser) {
		// 获取拖动时进度值，并赋值给lastPosition变量
		try {
			seekbar.setProgress(progress);
			// Stored whether or not fromUser is set, so progress set by code also moves the next
			// seek target.
			activity.lastPosition = progress;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
