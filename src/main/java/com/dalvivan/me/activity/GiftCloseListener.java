/*
 * Close button of GiftSendingActivity's gift popup. The null check matters because
 * GiftDismissListener sets popupWindow to null once the popup closes.
 */
package com.dalvivan.me.activity;

import android.view.View;

/**
 * 关闭礼物弹窗
 */
class GiftCloseListener implements View.OnClickListener {
	final GiftSendingActivity activity;

	GiftCloseListener(GiftSendingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
	}
}
