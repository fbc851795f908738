/*
 * Cancel in VideoDetail's popup closes popupWindow when it is showing. The isShowing check makes a
 * tap on an already closed popup do nothing.
 */
package com.dalvivan.me.activity;

import android.view.View;

class VideoDetailPopupCancelListener implements View.OnClickListener{
	
	final VideoDetail detail;
	
	VideoDetailPopupCancelListener(VideoDetail detail){
		this.detail = detail;
	}
	
	@Override
	public void onClick(View v) {
		if (detail.popupWindow.isShowing()) {
			detail.popupWindow.dismiss();
		}

	}

}
