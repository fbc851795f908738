/*
 * When the settings dialog is dismissed, replays the animation supplied at construction on the
 * activity's animatedView.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;
import android.view.animation.Animation;

class SettingsDismissListener implements DialogInterface.OnDismissListener{
	/**
	 * Animation given by the caller and started again on every dismissal.
	 */
	private final Animation animation;
	final SettingsActivity activity;
	SettingsDismissListener(final SettingsActivity activity, Animation animation){
		this.activity = activity;
		this.animation = animation;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.animatedView.startAnimation(animation);
	}
}
