/*
 * Opens SeekHelpIntentNewActivity with the row's actId as the "actId" extra and uses a slide
 * transition.
 */
package com.my.pulltorefresh.anchor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.SeekHelpIntentNewActivity;
import com.my.pulltorefresh.feed.ListResult;

/**
 * 约会标题：打开约会详情
 */
class TitleClickListener implements View.OnClickListener {

	final HandsomeRankingFragment fragment;
	private final ListResult result;

	TitleClickListener(HandsomeRankingFragment fragment, ListResult result) {
		this.fragment = fragment;
		this.result = result;
	}

	@Override
	public void onClick(View v) {
		// The fragment must be attached when clicked, because a null activity here makes building
		// the Intent throw.
		Activity activity = fragment.getActivity();
		Intent intent = new Intent(activity, SeekHelpIntentNewActivity.class);
		intent.putExtra("actId", result.actId);
		activity.startActivity(intent);
		// This must follow startActivity to apply to that transition.
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
