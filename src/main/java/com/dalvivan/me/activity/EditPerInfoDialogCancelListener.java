/*
 * Cancel button for an EditPerInfo dialog; its empty body adds no action of its own.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

final class EditPerInfoDialogCancelListener implements
DialogInterface.OnClickListener {
	
	final EditPerInfo editPerInfo;
	
	EditPerInfoDialogCancelListener(EditPerInfo editPerInfo){
		this.editPerInfo=editPerInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
