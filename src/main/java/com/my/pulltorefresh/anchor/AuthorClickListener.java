/*
 * Opens the author's profile screen when a row's nickname is tapped, passing the whole tapped
 * video item as the "item" extra; if the author id is missing, it shows a toast instead.
 */
package com.my.pulltorefresh.anchor;

import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.PersonalDetailActivity2;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.AppUtils;

class AuthorClickListener implements View.OnClickListener {
	final VideoListFragment parent;
	private final com.dalvivan.me.model.MoodItem video;

	AuthorClickListener(VideoListFragment parent, MoodItem video) {
		this.parent = parent;
		this.video = video;
	}

	@Override
	public void onClick(View v) {
		// A null or empty userId means there is no author to open, so no screen is started.
		if (video.userId == null
				|| "".equals(video.userId)) {
			AppUtils.showToast("主人详情未获取!");
		} else {
			Intent intent = new Intent(parent.getActivity(),
					PersonalDetailActivity2.class);
			intent.putExtra("item", video);
			parent.getActivity().startActivity(intent);

			parent.getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

		}
	}
}
