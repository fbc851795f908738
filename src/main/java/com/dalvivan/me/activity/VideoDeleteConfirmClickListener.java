/*
 * Confirm button of the delete-video dialog. It dismisses the dialog, logs the position, then asks
 * VideoDetail to delete the list entry at that position.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.view.View;

import com.my.pulltorefresh.feed.ListResult;
import com.dalvivan.log.Logger;

class VideoDeleteConfirmClickListener implements View.OnClickListener{
	
	final VideoDeleteItemLongClickListener owner;
	private final AlertDialog dialog;
	private final int position;
	
	
	VideoDeleteConfirmClickListener(VideoDeleteItemLongClickListener owner, AlertDialog dialog, int position){
		this.owner = owner;
		this.dialog = dialog;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {

		
		
		dialog.dismiss();
		
		
		Logger.debug("yy", "longclick");
		Logger.debug("yy", "position:"+position);
		
		
		// requestDeleteVideoAt gets both the entry's avId and the same position that the original
		// long press reported.
		owner.detail.requestDeleteVideoAt(((ListResult) owner.detail.item.items.get(position)).avId,position);
	}

}
