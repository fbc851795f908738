/*
 * Maps the photo source choice to an action: item 0 opens the gallery and item 1 the camera, both
 * called with 100 and 100. Other indices are ignored.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

final class EditPerInfoOptionClickListener implements
DialogInterface.OnClickListener {
	
	final EditPerInfo editPerInfo;
	
	EditPerInfoOptionClickListener(EditPerInfo editPerInfo){
		this.editPerInfo=editPerInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			editPerInfo.openGallery(100,100);
			break;
		case 1:
			editPerInfo.openCamera(100,100);
			break;
		}
	}

}
