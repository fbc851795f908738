/*
 * On ACTION_DOWN only, it calls toggleKeyboard for messageEdit with true. Returning false leaves
 * the event unconsumed, so the view's own touch handling still runs.
 */
package com.dalvivan.me.activity;

import android.view.MotionEvent;
import android.view.View;

import com.dalvivan.me.utils.AppUtils;

class MoodReleaseTouchListener implements View.OnTouchListener {
	final MoodReleaseActivity activity;

	MoodReleaseTouchListener(MoodReleaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			AppUtils.toggleKeyboard(activity, activity.messageEdit, true);
			break;
		}
		return false;
	}
}
