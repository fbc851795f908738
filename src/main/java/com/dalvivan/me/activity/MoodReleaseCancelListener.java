/*
 * Dialog button callback with an empty body: a click on it changes nothing in the activity.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

class MoodReleaseCancelListener implements DialogInterface.OnClickListener {
	final MoodReleaseActivity activity;

	MoodReleaseCancelListener(MoodReleaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
