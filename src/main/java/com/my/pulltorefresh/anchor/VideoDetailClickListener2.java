/*
 * Opens the video detail screen for an anchor list row, passing the owner's userId and the avId;
 * unlike VideoOpenListener, it starts the screen without checking those ids.
 */
package com.my.pulltorefresh.anchor;

import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.VideoDetail;

//主播到视频详情
class VideoDetailClickListener2 implements View.OnClickListener {
	final AnchorListFragment fragment;
	private final com.dalvivan.me.model.MoodItem video;

	VideoDetailClickListener2(
			AnchorListFragment fragment, com.dalvivan.me.model.MoodItem video) {
		this.fragment=fragment;
		this.video = video;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				VideoDetail.class);
		// SINGLE_TOP reuses a VideoDetail that is already at the top of the task rather than
		// stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("userId", video.userId);
		intent.putExtra("avId", video.avId);
		fragment.getActivity().startActivity(intent);
		fragment.getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
