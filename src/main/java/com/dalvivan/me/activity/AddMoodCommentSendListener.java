package com.dalvivan.me.activity;

import android.view.View;

import com.dalvivan.me.utils.AppUtils;

class AddMoodCommentSendListener implements View.OnClickListener {
	final AddMoodCommentActivity activity;

	AddMoodCommentSendListener(AddMoodCommentActivity addMoodCommentActivity) {
		activity = addMoodCommentActivity;
	}

	/**
	 * A click only toggles the keyboard for commentEditText and sends nothing itself.
	 */
	public void onClick(View v) {
		AppUtils.toggleKeyboard(activity.context, activity.commentEditText, true);
	}
}
