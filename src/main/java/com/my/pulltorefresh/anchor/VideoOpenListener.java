/*
 * Opens the video detail screen from the highlighted first row's thumbnail, passing userId and
 * avId; if either is null or empty, it shows a toast and starts nothing.
 */
package com.my.pulltorefresh.anchor;

import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.VideoDetail;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.AppUtils;

class VideoOpenListener implements View.OnClickListener {
	final VideoListFragment parent;
	private final com.dalvivan.me.model.MoodItem video;

	VideoOpenListener(VideoListFragment parent, MoodItem video) {
		this.parent = parent;
		this.video = video;
	}

	@Override
	public void onClick(View v) {
		if (video.userId == null || "".equals(video.userId)
				|| video.avId == null || "".equals(video.avId)) {
			AppUtils.showToast("视频详情未获取!");
		} else {
			Intent intent = new Intent(parent.getActivity(),
					VideoDetail.class);
			// SINGLE_TOP keeps a VideoDetail already at the top of the task from being stacked
			// again; the slide animation is applied right after the start.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("userId", video.userId);
			intent.putExtra("avId", video.avId);
			parent.getActivity().startActivity(intent);

			parent.getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

		}
	}
}
