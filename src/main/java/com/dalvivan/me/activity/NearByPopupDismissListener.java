/*
 * Callback run when the nearby share popup closes. onDismiss has an empty body, so closing the
 * popup changes no state.
 */
package com.dalvivan.me.activity;

import android.widget.PopupWindow;

class NearByPopupDismissListener implements PopupWindow.OnDismissListener{
	final ActivityNearBy nearBy;
	
	NearByPopupDismissListener(ActivityNearBy nearBy){
		this.nearBy = nearBy;
	}
	
	@Override
	public void onDismiss() {
	}

}
