/*
 * On confirm, closes the dialog and then asks the fragment for the owner's info with a last
 * argument of 0; PaidSubscribeConfirmListener is identical except that it passes 1.
 */
package com.my.pulltorefresh.anchor;

import android.app.AlertDialog;
import android.view.View;

class SubscribeConfirmListener implements View.OnClickListener {

	private final com.dalvivan.me.model.MoodItem video;
	private final int position;
	private final com.my.pulltorefresh.anchor.SubscribeClickListener parent;

	SubscribeConfirmListener(SubscribeClickListener parent, AlertDialog dialog, com.dalvivan.me.model.MoodItem video, int position) {
		this.parent = parent;
		this.dialog = dialog;
		this.video = video;
		this.position = position;
	}
	private final AlertDialog dialog;

	@Override
	public void onClick(View v) {
		// Because the dialog is dismissed first, it is already gone even if the request call below
		// throws.
		dialog.dismiss();
		parent.fragment.requestUserInfo(video.userId,video, position, 0);
	}

}
