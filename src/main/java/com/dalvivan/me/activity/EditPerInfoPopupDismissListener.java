/*
 * Dismiss callback for EditPerInfo's popup; the empty body means dismissal triggers nothing.
 */
package com.dalvivan.me.activity;

import android.widget.PopupWindow;

final class EditPerInfoPopupDismissListener implements PopupWindow.OnDismissListener{
	
	final EditPerInfo editPerInfo;
	
	EditPerInfoPopupDismissListener(EditPerInfo editPerInfo){
		this.editPerInfo=editPerInfo;
	}

	@Override
	public void onDismiss() {
	}

}
