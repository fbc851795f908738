/*
 * Popup dismiss listener for SeekHelpActivity; its onDismiss body is empty, so dismissal triggers
 * no work.
 */
package com.dalvivan.me.activity;

import android.widget.PopupWindow;

class SeekHelpPopupDismissListener implements PopupWindow.OnDismissListener {
	final SeekHelpActivity activity;
	SeekHelpPopupDismissListener(SeekHelpActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onDismiss() {
		
	}
}
