package com.dalvivan.me.activity;

import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * On every dismiss of its popup, it plays the given animation on activity.container.
 */
class MoodNewDismissListener implements PopupWindow.OnDismissListener {
	final MoodNewActivity activity;

	/**
	 * Supplied by the creator, so the same Animation instance runs again on each dismiss.
	 */
	private final Animation animation;

	MoodNewDismissListener(MoodNewActivity activity, Animation animation) {
		this.activity = activity;
		this.animation = animation;
	}

	@Override
	public void onDismiss() {
		activity.container.startAnimation(animation);
	}
}
