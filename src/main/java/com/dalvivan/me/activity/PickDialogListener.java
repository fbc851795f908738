/*
 * Forwards the chosen item of a two-entry picker dialog to the release activity, passing 150 and
 * 150 to either opener; any other index is ignored.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

/**
 * which 0 opens the gallery, 1 the camera.
 */
class PickDialogListener implements DialogInterface.OnClickListener {
	final GoodsReleaseActivity activity;

	PickDialogListener(GoodsReleaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			activity.openGallery(150, 150);
			break;
		case 1:
			activity.openCamera(150, 150);
			break;
		default:
			break;
		}
	}
}
