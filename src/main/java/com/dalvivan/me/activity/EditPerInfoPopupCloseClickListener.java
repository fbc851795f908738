/*
 * Close button for EditPerInfo's popup; the isShowing check makes a tap on an already closed popup
 * do nothing.
 */
package com.dalvivan.me.activity;

import android.view.View;

final class EditPerInfoPopupCloseClickListener implements View.OnClickListener{
	
	final EditPerInfo editPerInfo;
	
	EditPerInfoPopupCloseClickListener(EditPerInfo editPerInfo){
		this.editPerInfo=editPerInfo;
	}

	@Override
	public void onClick(View v) {
		if (editPerInfo.popupWindow.isShowing()) {
			editPerInfo.popupWindow.dismiss();
		}
	}

}
