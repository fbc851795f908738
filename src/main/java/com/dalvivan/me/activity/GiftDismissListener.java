/*
 * On dismiss, clears GiftSendingActivity.popupWindow, so the other gift listeners' null checks
 * treat the popup as gone.
 */
package com.dalvivan.me.activity;

import android.widget.PopupWindow;

/**
 * 弹窗关闭后释放引用
 */
class GiftDismissListener implements PopupWindow.OnDismissListener {
	final GiftSendingActivity activity;

	GiftDismissListener(GiftSendingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.popupWindow = null;
	}
}
