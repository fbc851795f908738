/*
 * Delete button of VideoDetail's owner dialog. It dismisses the dialog, then requests deletion of
 * the page's own video by its avId.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.view.View;

import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.PrefUtils;

class VideoOwnerDeleteClickListener implements View.OnClickListener{
	
	final VideoDetail detail;
	private final AlertDialog dialog;
	
	
	VideoOwnerDeleteClickListener(VideoDetail detail, AlertDialog dialog){
		this.detail = detail;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		
		dialog.dismiss();
		
		// The dialog is closed even when this check stops the delete. An empty userId, or one
		// differing from the stored "userid", returns silently.
		if ("".equals(detail.item.userId)
				|| !PrefUtils.getString("userid").equals(
						detail.item.userId)) {

			return;
		}
		
		
		Logger.debug("yy", "longclick");
		detail.requestDeleteVideo(detail.item.avId);
	}

}
