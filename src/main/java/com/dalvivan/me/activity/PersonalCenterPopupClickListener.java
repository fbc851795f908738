/*
 * Click handler that closes the home page's popup menu when it is showing; a click while it is
 * hidden does nothing.
 */
package com.dalvivan.me.activity;

import android.view.View;

/**
 * 点"我"菜单之外的区域关闭菜单
 */
class PersonalCenterPopupClickListener implements View.OnClickListener {

	final HomePageActivity activity;

	PersonalCenterPopupClickListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
	}
}
