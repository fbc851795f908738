/*
 * Closes the paid-subscribe confirmation dialog when its exit button is tapped; no subscribe
 * request is sent and the parent is only stored.
 */
package com.my.pulltorefresh.anchor;

import android.app.AlertDialog;
import android.view.View;

class PaidSubscribeCancelListener implements View.OnClickListener {

	private final PaidSubscribeClickListener parent;

	PaidSubscribeCancelListener(PaidSubscribeClickListener parent, AlertDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	private final AlertDialog dialog;

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
