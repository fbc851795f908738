/*
 * Closes the lottery popup when it is showing and, unlike the close and confirm listeners, does
 * not call resetCards.
 */
package com.dalvivan.me.activity;

import android.view.View;

class LotteryPopupCancelListener implements View.OnClickListener {
	final LotteryActivity activity;

	LotteryPopupCancelListener(LotteryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
	}
}
