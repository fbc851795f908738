/*
 * Closes the popup while it is showing and touches nothing else, so the current classification
 * stays.
 */
package com.dalvivan.me.activity;

import android.view.View;

class MoodNewPopupCloseListener implements View.OnClickListener {
	final MoodNewActivity activity;

	MoodNewPopupCloseListener(MoodNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
	}
}
