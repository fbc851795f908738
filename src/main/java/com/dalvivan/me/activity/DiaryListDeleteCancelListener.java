/*
 * Back button of the list delete confirmation dialog; it only dismisses the dialog, so nothing is
 * deleted.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.view.View;

final class DiaryListDeleteCancelListener implements View.OnClickListener{
	
	final DiaryListItemLongClickListener owner;
	private final AlertDialog dialog;
	
	DiaryListDeleteCancelListener(DiaryListItemLongClickListener owner,AlertDialog dialog){
		this.owner=owner;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
