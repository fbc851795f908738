/*
 * Closes the subscribe confirmation dialog when its exit button is tapped; no request is sent to
 * the server.
 */
package com.my.pulltorefresh.anchor;

import android.app.AlertDialog;
import android.view.View;

class SubscribeCancelListener implements View.OnClickListener {

	private final SubscribeClickListener parent;

	SubscribeCancelListener(SubscribeClickListener parent, AlertDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	private final AlertDialog dialog;

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
