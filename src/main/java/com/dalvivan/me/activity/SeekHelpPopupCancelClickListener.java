/*
 * Closes SeekHelpActivity's popupWindow on click only when it is showing, so a click while it is
 * hidden does nothing.
 */
package com.dalvivan.me.activity;

import android.view.View;

class SeekHelpPopupCancelClickListener implements View.OnClickListener {
	final SeekHelpActivity activity;
	SeekHelpPopupCancelClickListener(SeekHelpActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if(activity.popupWindow.isShowing()){
			activity.popupWindow.dismiss();
		}
	}
}
