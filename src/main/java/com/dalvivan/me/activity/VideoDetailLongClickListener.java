/*
 * Long click on a VideoDetail view opens the delete dialog via showDeleteDialog. Returning false
 * leaves the event unconsumed.
 */
package com.dalvivan.me.activity;

import android.view.View;

class VideoDetailLongClickListener implements View.OnLongClickListener{
	
	final VideoDetail detail;
	
	VideoDetailLongClickListener(VideoDetail detail){
		this.detail = detail;
	}
	
	@Override
	public boolean onLongClick(View view) {
		detail.showDeleteDialog();
		return false;
	}

}
