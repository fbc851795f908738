/*
 * Dismiss callback for the paid-subscribe dialog; it keeps a reference to its parent and does
 * nothing on dismissal.
 */
package com.my.pulltorefresh.anchor;

import android.content.DialogInterface;

class PaidSubscribeDismissListener implements DialogInterface.OnDismissListener {
	PaidSubscribeDismissListener(PaidSubscribeClickListener parent) {
		this.parent = parent;
	}

	final PaidSubscribeClickListener parent;

	@Override
	public void onDismiss(DialogInterface dialog) {

	}
}
