/*
 * Calls toggleKeyboard with a null view and true for every touch action, not only for ACTION_DOWN,
 * then returns false so the touch still goes to normal handling.
 */
package com.dalvivan.me.activity;

import android.view.MotionEvent;
import android.view.View;

import com.dalvivan.me.utils.AppUtils;

class PendpayTouchListener implements View.OnTouchListener {
	final PendpayActivity activity;

	PendpayTouchListener(PendpayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		AppUtils.toggleKeyboard(activity, null, true);
		return false;
	}
}
