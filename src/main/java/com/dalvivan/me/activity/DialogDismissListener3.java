/*
 * Dialog dismiss callback for VideoDetail whose onDismiss has an empty body, so dismissing runs no
 * further action.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

class DialogDismissListener3 implements DialogInterface.OnDismissListener{
	final VideoDetail videoDetail;

	DialogDismissListener3(VideoDetail videoDetail) {
		this.videoDetail = videoDetail;
	}
	@Override
	public void onDismiss(DialogInterface arg0) {
		
		
	}
}
