/*
 * On the finger-down of a touch, asks AppUtils to toggle the keyboard for the message edit.
 * Returning false leaves the event to the view's own handling.
 */
package com.dalvivan.me.activity;

import android.view.MotionEvent;
import android.view.View;

import com.dalvivan.me.utils.AppUtils;

class ReleaseTouchDownListener implements android.view.View.OnTouchListener {
		final ReleaseMessagePrivateActivity activity;
		ReleaseTouchDownListener(ReleaseMessagePrivateActivity releasemessageprivateactivity) {
			activity = releasemessageprivateactivity;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			  switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    AppUtils.toggleKeyboard(activity, activity.messageEdit, true);
                    break;
             }
			return false;
		}
}
