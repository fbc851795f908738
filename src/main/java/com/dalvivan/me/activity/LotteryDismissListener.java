/*
 * Each time the popup this listener is attached to is dismissed, enableCards is called so the
 * cards can be clicked again.
 */
package com.dalvivan.me.activity;

import android.widget.PopupWindow;

class LotteryDismissListener implements PopupWindow.OnDismissListener {
	final LotteryActivity activity;

	LotteryDismissListener(LotteryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.enableCards();
	}
}
