/*
 * Empty dismiss callback; closing this popup leaves the activity as it is.
 */
package com.dalvivan.me.activity;

import android.widget.PopupWindow;

class MoodReleaseDismissListener implements PopupWindow.OnDismissListener {
	final MoodReleaseActivity activity;

	MoodReleaseDismissListener(MoodReleaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
	}
}
