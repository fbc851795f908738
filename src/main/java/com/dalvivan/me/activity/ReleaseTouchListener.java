/*
 * Calls the keyboard toggle for the message edit on every move event, so it can fire many times in
 * one gesture. The event is never consumed.
 */
package com.dalvivan.me.activity;

import android.view.MotionEvent;
import android.view.View;

import com.dalvivan.me.utils.AppUtils;

class ReleaseTouchListener implements android.view.View.OnTouchListener {
    final ReleaseMessagePrivateActivity activity;
    ReleaseTouchListener(ReleaseMessagePrivateActivity releasemessageprivateactivity) {
        activity = releasemessageprivateactivity;
    }

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			AppUtils.toggleKeyboard(activity, activity.messageEdit, true);
			break;
		}
		return false;
	}

}
