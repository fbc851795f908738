/*
 * Does the same steps as ReleaseVideoDialogClickListener, and also stores the isFirstPageant
 * preference as true before it changes the layouts.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.view.View;

import com.dalvivan.me.utils.PrefUtils;

class ReleaseVideoTipClickListener implements View.OnClickListener {
	final ReleaseVideoActivity activity;
	private final AlertDialog dialog;
	ReleaseVideoTipClickListener(ReleaseVideoActivity activity,AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Written before any view changes, so the flag is saved even if a later step throws.
		PrefUtils.putBoolean("isFirstPageant",true);
		activity.coverLayout.setVisibility(View.VISIBLE);
		activity.subscribePriceLayout.setVisibility(View.GONE);
		activity.scrollView.post(new ReleaseVideoTipScrollTask(this));
	}
}
