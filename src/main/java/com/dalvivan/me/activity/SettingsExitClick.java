/*
 * Exit button handler for the settings dialog. It plays the animation on animatedView, closes the
 * dialog, calls AppExitManager.finishAll, starts the home screen and then ends the process with
 * System.exit.
 */
package com.dalvivan.me.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.dalvivan.me.application.AppExitManager;

class SettingsExitClick implements View.OnClickListener{
	private final Dialog dialog;
	private final Animation animation;
	final SettingsActivity activity;
	SettingsExitClick(final SettingsActivity activity, Animation animation, Dialog dialogUtils){
		this.activity = activity;
		this.animation = animation;
		this.dialog = dialogUtils;
	}
	@Override
	public void onClick(View v) {
		activity.animatedView.startAnimation(animation);
		
		dialog.dismiss();
		AppExitManager.getInstance().finishAll();
		Intent intent = new Intent(Intent.ACTION_MAIN); 
		// NEW_TASK lets the home intent start outside this app's task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME); 
		activity.startActivity(intent);
		activity.finish();
		// Runs last, after the home intent is started and the activity finished.
		System.exit(0);
	}
}
