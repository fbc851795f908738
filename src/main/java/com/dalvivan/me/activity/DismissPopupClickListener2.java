/*
 * Click handler for VideoDetail: any click on the view it is attached to closes the shared
 * popupWindow.
 */
package com.dalvivan.me.activity;

import android.view.View;

class DismissPopupClickListener2 implements View.OnClickListener {
	final VideoDetail videoDetail;

	DismissPopupClickListener2(VideoDetail videoDetail) {
		this.videoDetail = videoDetail;
	}

	@Override
	public void onClick(View arg0) {
		videoDetail.popupWindow.dismiss();
	}
}
