/*
 * Popup dismiss callback with an empty onDismiss, so closing the popup triggers nothing further.
 */
package com.dalvivan.me.activity;

import android.widget.PopupWindow;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {
	final VideoDetail videoDetail;

	PopupDismissListener2(VideoDetail videoDetail) {
		this.videoDetail = videoDetail;
	}

	@Override
	public void onDismiss() {
	}
}
