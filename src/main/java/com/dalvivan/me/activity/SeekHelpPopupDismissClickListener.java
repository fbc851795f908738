/*
 * Closes SeekHelpActivity's popupWindow on click when it is showing; a click while it is hidden
 * has no effect.
 */
package com.dalvivan.me.activity;

import android.view.View;

class SeekHelpPopupDismissClickListener implements View.OnClickListener {
	final SeekHelpActivity activity;
	SeekHelpPopupDismissClickListener(SeekHelpActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if(activity.popupWindow.isShowing()){
			activity.popupWindow.dismiss();
		}
	}
}
