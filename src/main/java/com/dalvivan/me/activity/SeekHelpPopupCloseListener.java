/*
 * Popup dismiss listener for SeekHelpActivity with an empty onDismiss, so closing the popup runs
 * nothing here.
 */
package com.dalvivan.me.activity;

import android.widget.PopupWindow;

class SeekHelpPopupCloseListener implements PopupWindow.OnDismissListener {
	final SeekHelpActivity activity;
	SeekHelpPopupCloseListener(SeekHelpActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onDismiss() {
		
	}
}
