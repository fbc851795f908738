/*
 * Long press on a VideoDetail view calls showDeleteDialog. The false return leaves the event
 * marked as not consumed.
 */
package com.dalvivan.me.activity;

import android.view.View;

class VideoDetailLongPressListener implements View.OnLongClickListener {
	
	final VideoDetail detail;
	
	VideoDetailLongPressListener(VideoDetail detail){
		this.detail = detail;
	}
	
	@Override
	public boolean onLongClick(View view) {
		detail.showDeleteDialog();
		return false;
	}

}
