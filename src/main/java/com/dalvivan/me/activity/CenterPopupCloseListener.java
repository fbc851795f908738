/*
 * Closes HomePageActivity's popupWindow when clicked, and checks isShowing first so a popup that
 * is already closed is left alone.
 */
package com.dalvivan.me.activity;

import android.view.View;

/**
 * 关闭屏幕中间的筛选弹出框
 */
class CenterPopupCloseListener implements View.OnClickListener {

	final HomePageActivity activity;

	CenterPopupCloseListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
	}
}
