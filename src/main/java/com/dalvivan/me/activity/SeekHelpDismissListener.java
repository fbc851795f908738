/*
 * Popup dismissal listener for the seek-help activity; its onDismiss takes no action.
 */
package com.dalvivan.me.activity;

import android.widget.PopupWindow;

class SeekHelpDismissListener implements PopupWindow.OnDismissListener {
	final SeekHelpNewActivity activity;
	SeekHelpDismissListener(final SeekHelpNewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss() {
	}

}
