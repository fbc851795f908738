/*
 * On confirm, closes the dialog and then asks the fragment for the owner's info with a last
 * argument of 1; that argument is the only difference from SubscribeConfirmListener, which passes
 * 0.
 */
package com.my.pulltorefresh.anchor;

import android.app.AlertDialog;
import android.view.View;

class PaidSubscribeConfirmListener implements View.OnClickListener {

	private final com.dalvivan.me.model.MoodItem video;
	private final int position;
	private final com.my.pulltorefresh.anchor.PaidSubscribeClickListener parent;

	PaidSubscribeConfirmListener(PaidSubscribeClickListener parent, AlertDialog dialog, com.dalvivan.me.model.MoodItem video, int position) {
		this.parent = parent;
		this.dialog = dialog;
		this.video = video;
		this.position = position;
	}
	private final AlertDialog dialog;

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		parent.fragment.requestUserInfo(video.userId,video, position, 1);
	}

}
