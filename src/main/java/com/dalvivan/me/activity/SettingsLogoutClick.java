/*
 * Logout button handler for the settings dialog. After the animation starts and the dialog closes,
 * it calls the application's logout, resets the login preferences and then opens LaunchActivity.
 */
package com.dalvivan.me.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.utils.PrefUtils;

class SettingsLogoutClick implements View.OnClickListener{
	private final Dialog dialog;
	private final Animation animation;
	final SettingsActivity activity;
	SettingsLogoutClick(final SettingsActivity activity, Animation animation, Dialog dialogUtils){
		this.activity = activity;
		this.animation = animation;
		this.dialog = dialogUtils;
	}
	@Override
	public void onClick(View v) {
		activity.animatedView.startAnimation(animation);
		dialog.dismiss();
		ShareApplication.getInstance().logout();
		// clear the stored login data
		PrefUtils.put("userid","");
		PrefUtils.put("user_key", "");
		PrefUtils.put("secret", "");
		// The settings activity is not finished here, so it stays on the back stack below
		// LaunchActivity.
		Intent intent = new Intent(activity, LaunchActivity.class);
		activity.startActivity(intent);
	}
}
