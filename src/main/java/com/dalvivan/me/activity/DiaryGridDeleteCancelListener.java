/*
 * Back button of the grid delete confirmation dialog; it only dismisses the dialog, so nothing is
 * deleted.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.view.View;

final class DiaryGridDeleteCancelListener implements View.OnClickListener{
	
	final DiaryGridItemLongClickListener owner;
	private final AlertDialog dialog;
	
	DiaryGridDeleteCancelListener(DiaryGridItemLongClickListener owner,AlertDialog dialog){
		this.owner=owner;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
