/*
 * Runnable that holds ReleaseVideoActivity directly and scrolls its scroll view fully down to the
 * bottom.
 */
package com.dalvivan.me.activity;

import android.widget.ScrollView;

class ReleaseVideoScrollTask implements Runnable {
	final ReleaseVideoActivity activity;
	ReleaseVideoScrollTask(ReleaseVideoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
