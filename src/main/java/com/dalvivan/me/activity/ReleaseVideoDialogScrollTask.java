/*
 * Runnable posted by ReleaseVideoDialogClickListener; it reaches the activity through that
 * listener and scrolls its scroll view fully down.
 */
package com.dalvivan.me.activity;

import android.widget.ScrollView;

class ReleaseVideoDialogScrollTask implements Runnable {
	final ReleaseVideoDialogClickListener dialogClick;
	ReleaseVideoDialogScrollTask(ReleaseVideoDialogClickListener dialogClick) {
		this.dialogClick = dialogClick;
	}
	@Override
	public void run() {
		dialogClick.activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
