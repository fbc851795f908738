/*
 * When the popup closes, this puts VideoDetail's scrollTouchListener back on its scrollView, so
 * scroll touch handling resumes.
 */
package com.dalvivan.me.activity;

import android.widget.PopupWindow;

class PopupDismissRestoreTouchListener implements PopupWindow.OnDismissListener {
	final VideoDetail videoDetail;

	PopupDismissRestoreTouchListener(VideoDetail videoDetail) {
		this.videoDetail = videoDetail;
	}

	@Override
	public void onDismiss() {
		videoDetail.scrollView.setOnTouchListener(videoDetail.scrollTouchListener);
	}
}
