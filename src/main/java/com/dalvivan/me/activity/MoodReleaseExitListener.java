/*
 * Dialog button that finishes the release screen at once with a slide animation. It does not post
 * any release message, so nothing is sent.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

import com.dalvivan.me.R;

class MoodReleaseExitListener implements DialogInterface.OnClickListener {
	final MoodReleaseActivity activity;

	MoodReleaseExitListener(MoodReleaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_right_out);
	}
}
