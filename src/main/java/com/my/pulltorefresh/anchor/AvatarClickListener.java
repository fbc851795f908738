/*
 * On a click, opens PersonalDetailActivity2 with the MoodItem as the "item" extra, sliding in from
 * the right.
 */
package com.my.pulltorefresh.anchor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.PersonalDetailActivity2;
import com.dalvivan.me.model.MoodItem;

/**
 * 申请人头像：打开其个人资料
 */
class AvatarClickListener implements View.OnClickListener {

	final HandsomeRankingFragment fragment;
	private final MoodItem item;

	AvatarClickListener(HandsomeRankingFragment fragment, MoodItem item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// Needs the fragment to be attached when clicked, since its activity both starts the
		// screen and sets the transition.
		Activity activity = fragment.getActivity();
		Intent intent = new Intent(activity, PersonalDetailActivity2.class);
		intent.putExtra("item", item);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
