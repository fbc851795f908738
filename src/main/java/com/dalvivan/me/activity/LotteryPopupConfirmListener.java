/*
 * Confirm click on the lottery popup: while it is showing, it is dismissed, a log line is written
 * and the cards are reset. Otherwise the click is ignored.
 */
package com.dalvivan.me.activity;

import android.view.View;

import com.dalvivan.log.Logger;

class LotteryPopupConfirmListener implements View.OnClickListener {
	final LotteryActivity activity;

	LotteryPopupConfirmListener(LotteryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
			Logger.logWithTag("yy", "22222");
			activity.resetCards();
		}
	}
}
