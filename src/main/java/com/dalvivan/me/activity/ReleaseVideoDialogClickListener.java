/*
 * Closes its dialog, shows the cover layout, hides the subscribe-price layout, then scrolls the
 * activity's scroll view to the bottom.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.view.View;

class ReleaseVideoDialogClickListener implements View.OnClickListener {
	final ReleaseVideoActivity activity;
	private final AlertDialog dialog;
	ReleaseVideoDialogClickListener(ReleaseVideoActivity activity,AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.coverLayout.setVisibility(View.VISIBLE);
		activity.subscribePriceLayout.setVisibility(View.GONE);
		// Posted instead of run inline, so the scroll happens after this click returns and the new
		// visibility has been laid out.
		activity.scrollView.post(new ReleaseVideoDialogScrollTask(this));
	}
}
