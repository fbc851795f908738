/*
 * Choice dialog: index 0 opens the gallery and index 1 opens the camera, both with the arguments
 * 1000 and 1000. Other indexes are ignored, so the dialog's item order must match these cases.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

class MoodReleaseDialogListener implements DialogInterface.OnClickListener {
	final MoodReleaseActivity activity;

	MoodReleaseDialogListener(MoodReleaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			activity.openGallery(1000,
					1000);
			break;
		case 1:
			activity.openCamera(1000,
					1000);
			break;
		default:
			break;
		}

	}
}
