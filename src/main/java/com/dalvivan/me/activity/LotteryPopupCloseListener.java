/*
 * Closes the lottery popup and resets the cards, both only while the popup is showing, so a late
 * click does nothing.
 */
package com.dalvivan.me.activity;

import android.view.View;

class LotteryPopupCloseListener implements View.OnClickListener {
	final LotteryActivity activity;

	LotteryPopupCloseListener(LotteryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
			activity.resetCards();
		}
	}
}
