/*
 * Starts the play-access request when a normal row's thumbnail is tapped. Types "1" and "0" are
 * handled alike: a null or empty videoUrl shows a toast, otherwise requestPlayAccess runs with the
 * row position. Any other videoType ignores the tap.
 */
package com.my.pulltorefresh.anchor;

import android.view.View;

import com.dalvivan.me.utils.AppUtils;

class VideoPlayClickListener implements View.OnClickListener {

	private final com.dalvivan.me.model.MoodItem video;
	private final int position;
	final com.my.pulltorefresh.anchor.VideoListFragment parent;

	VideoPlayClickListener(
			com.my.pulltorefresh.anchor.VideoListFragment parent,
			com.dalvivan.me.model.MoodItem video, int position) {
		this.parent = parent;
		this.video = video;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if ("1".equals(video.videoType)) {
			if (video.videoUrl == null || "".equals(video.videoUrl)) {
				AppUtils.showToast("视频地址未获取!");
			} else {
				parent
						.requestPlayAccess(position, video);
			}
		} else if ("0".equals(video.videoType)) {
			if (video.videoUrl == null || "".equals(video.videoUrl)) {
				AppUtils.showToast("视频地址未获取!");
			} else {
				parent
						.requestPlayAccess(position, video);
			}
		}
	}
}
