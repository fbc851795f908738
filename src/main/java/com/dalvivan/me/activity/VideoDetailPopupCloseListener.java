/*
 * Close button for VideoDetail's popup. It dismisses popupWindow only while it is showing, so
 * repeated taps are harmless.
 */
package com.dalvivan.me.activity;

import android.view.View;

class VideoDetailPopupCloseListener implements View.OnClickListener{
	
	final VideoDetail detail;
	
	VideoDetailPopupCloseListener(VideoDetail detail){
		this.detail = detail;
	}
	
	@Override
	public void onClick(View v) {
		if (detail.popupWindow.isShowing()) {
			detail.popupWindow.dismiss();
		}

	}

}
