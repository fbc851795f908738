/*
 * Popup dismiss listener for SeekHelpIntentNewActivity; onDismiss is empty, so closing the popup
 * changes nothing else.
 */
package com.dalvivan.me.activity;

import android.widget.PopupWindow;

class SeekHelpIntentNewDismissListener implements PopupWindow.OnDismissListener {

	final SeekHelpIntentNewActivity  activity;
	
	SeekHelpIntentNewDismissListener(SeekHelpIntentNewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss() {
	}
	
}
