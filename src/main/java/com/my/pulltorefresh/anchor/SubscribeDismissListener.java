/*
 * Dismiss callback for the subscribe dialog; it stores its parent and does nothing when the dialog
 * closes.
 */
package com.my.pulltorefresh.anchor;

import android.content.DialogInterface;

class SubscribeDismissListener implements DialogInterface.OnDismissListener {
	SubscribeDismissListener(SubscribeClickListener parent) {
		this.parent = parent;
	}

	final SubscribeClickListener parent;

	@Override
	public void onDismiss(DialogInterface dialog) {

	}
}
