package com.dalvivan.me.activity;

import android.view.animation.Animation;
import android.widget.PopupWindow;

/** Turns the title arrow back each time the filter popup closes. */
class FilterDismissListener implements PopupWindow.OnDismissListener {
	final EncounterActivity activity;
	private final Animation animation;

	FilterDismissListener(EncounterActivity activity, Animation animation) {
		this.activity = activity;
		this.animation = animation;
	}

	@Override
	public void onDismiss() {
		activity.arrowImage.startAnimation(animation);
	}
}
