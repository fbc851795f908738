/*
 * Dismiss listener given to PersonalFragment's QR popup; it keeps the owner and does nothing on
 * dismiss.
 */
package com.my.pulltorefresh.anchor;

import android.widget.PopupWindow;

class DismissListener2 implements PopupWindow.OnDismissListener {

	final PersonalFragment owner;
	
	DismissListener2(PersonalFragment owner){
		
		this.owner=owner;
	}
	
	@Override
	public void onDismiss() {
	}

}
