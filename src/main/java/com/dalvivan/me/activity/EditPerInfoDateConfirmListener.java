/*
 * Confirm button of the date picker dialog: it copies the value of timePicker.getTime() into
 * birthView as its shown text.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

final class EditPerInfoDateConfirmListener implements DialogInterface.OnClickListener {
	
	final EditPerInfo editPerInfo;
	
	EditPerInfoDateConfirmListener(EditPerInfo editPerInfo){
		this.editPerInfo=editPerInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		editPerInfo.birthView.setText(editPerInfo.timePicker.getTime());
	}

}
