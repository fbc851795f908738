/*
 * Dismiss callback for the list delete dialog; the body is empty, so closing it has no further
 * effect.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

final class DiaryListDialogDismissListener implements DialogInterface.OnDismissListener{
	
	final DiaryListItemLongClickListener owner;
	
	DiaryListDialogDismissListener(DiaryListItemLongClickListener owner){
		this.owner=owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

}
