package com.dalvivan.me.chat;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the message list hides the keyboard and closes the more and face panels.
 */
class ListTouchListener implements View.OnTouchListener {
	final ChatActivity activity;

	ListTouchListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard();
		activity.moreContainer.setVisibility(View.GONE);
		activity.emoticonsNormalIcon.setVisibility(View.VISIBLE);
		activity.emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
		activity.faceContainer.setVisibility(View.GONE);
		activity.buttonContainer.setVisibility(View.GONE);
		return false;
	}
}
