/*
 * Popup dismiss callback for VideoDetail; onDismiss has no body, so dismissal does no extra work.
 */
package com.dalvivan.me.activity;

import android.widget.PopupWindow;

class PopupEmptyDismissListener implements PopupWindow.OnDismissListener {
	final VideoDetail videoDetail;

	PopupEmptyDismissListener(VideoDetail videoDetail) {
		this.videoDetail = videoDetail;
	}

	@Override
	public void onDismiss() {
	}
}
