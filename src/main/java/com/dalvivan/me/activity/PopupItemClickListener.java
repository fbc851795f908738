/*
 * Maps the clicked menu row's view id to an activity class, closes the home page popup, then opens
 * that activity with a right-to-left slide. An id outside the six rows still closes the popup but
 * opens nothing.
 */
package com.dalvivan.me.activity;

import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;

/**
 * 首页"我"菜单的各项
 */
class PopupItemClickListener implements View.OnClickListener {

	final HomePageActivity activity;

	PopupItemClickListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Class<?> target = null;
		switch (v.getId()) {
		case R.id.linear_mood:
			target = MoodNewActivity.class;
			break;
		case R.id.linear_pay:
			target = PendpayActivity.class;
			break;
		case R.id.linear_group:
			target = GroupActivity.class;
			break;
		case R.id.linear_goodfriend:
			target = GoodFriendActivity.class;
			break;
		case R.id.linear_need:
			target = GroupReleaseMessageActivity.class;
			break;
		case R.id.linear_ranking:
			target = RankingActivity.class;
			break;
		default:
			break;
		}
		// The popup is dismissed before navigating and on every click, so the menu is not left
		// over the new screen.
		if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
		if (target != null) {
			activity.startActivity(new Intent(activity, target));
			activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}
}
