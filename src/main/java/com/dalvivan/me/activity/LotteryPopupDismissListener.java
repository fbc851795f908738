/*
 * Empty dismiss callback: closing this popup changes no activity state.
 */
package com.dalvivan.me.activity;

import android.widget.PopupWindow;

class LotteryPopupDismissListener implements PopupWindow.OnDismissListener {
	final LotteryActivity activity;

	LotteryPopupDismissListener(LotteryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
	}
}
