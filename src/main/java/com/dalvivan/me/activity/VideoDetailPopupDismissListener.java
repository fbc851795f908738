/*
 * Callback for when VideoDetail's popup closes. onDismiss has an empty body, so closing the popup
 * changes nothing.
 */
package com.dalvivan.me.activity;

import android.widget.PopupWindow;

class VideoDetailPopupDismissListener implements PopupWindow.OnDismissListener {
	
	final VideoDetail detail;
	
	VideoDetailPopupDismissListener(VideoDetail detail){
		this.detail = detail;
	}
	
	@Override
	public void onDismiss() {
		
		
		
	}

}
