/*
 * Dismiss callback for HomePageActivity's center popup; onDismiss does nothing, so closing that
 * popup changes no other state.
 */
package com.dalvivan.me.activity;

import android.widget.PopupWindow;

/**
 * 屏幕中间的弹出框关闭时没有箭头动画要恢复
 */
class CenterPopupDismissListener implements PopupWindow.OnDismissListener {

	final HomePageActivity activity;

	CenterPopupDismissListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
	}
}
