/*
 * Delegates a tap to AvatarClickListener so this row is handled like an avatar tap, keyed by the
 * row's userId.
 */
package com.my.pulltorefresh.anchor;

import android.view.View;

import com.dalvivan.me.model.MoodItem;
import com.my.pulltorefresh.feed.ListResult;

/**
 * "我向别人"的约会：点对方的处理状态打开对方资料
 */
class IntroClickListener implements View.OnClickListener {

	final HandsomeRankingFragment fragment;
	private final ListResult result;

	IntroClickListener(HandsomeRankingFragment fragment, ListResult result) {
		this.fragment = fragment;
		this.result = result;
	}

	@Override
	public void onClick(View v) {
		// A fresh MoodItem is built because AvatarClickListener takes one, and only its id is
		// filled in.
		MoodItem item = new MoodItem();
		item.setId(result.userId);
		new AvatarClickListener(fragment, item).onClick(v);
	}
}
