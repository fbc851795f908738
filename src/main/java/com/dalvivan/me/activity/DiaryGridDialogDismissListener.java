/*
 * Dismiss callback for the grid delete dialog; the body is empty, so closing the dialog has no
 * further effect.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

final class DiaryGridDialogDismissListener implements DialogInterface.OnDismissListener{
	
	
	final DiaryGridItemLongClickListener owner;
	
	DiaryGridDialogDismissListener(DiaryGridItemLongClickListener owner){
		this.owner=owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

}
