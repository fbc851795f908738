/*
 * Runnable posted by ReleaseVideoTipClickListener; it reaches the activity through that listener
 * and scrolls the scroll view to its bottom.
 */
package com.dalvivan.me.activity;

import android.widget.ScrollView;

class ReleaseVideoTipScrollTask implements Runnable {
	final ReleaseVideoTipClickListener tipClick;
	ReleaseVideoTipScrollTask(ReleaseVideoTipClickListener tipClick) {
		this.tipClick = tipClick;
	}
	@Override
	public void run() {
		tipClick.activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
