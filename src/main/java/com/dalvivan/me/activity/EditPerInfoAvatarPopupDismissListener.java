/*
 * Dismiss callback for the avatar popup; the body is empty, so dismissal triggers nothing.
 */
package com.dalvivan.me.activity;

import android.widget.PopupWindow;

final class EditPerInfoAvatarPopupDismissListener implements PopupWindow.OnDismissListener{
	
	final EditPerInfo editPerInfo;
	
	EditPerInfoAvatarPopupDismissListener(EditPerInfo editPerInfo){
		this.editPerInfo=editPerInfo;
	}

	@Override
	public void onDismiss() {
	}

}
