/*
 * Share button on the nearby screen. It posts message code 104 with platform "0" in its Bundle to
 * ActivityNearBy's handler, which carries out the share, then closes the share popup if it is
 * showing.
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class NearByShareClickListener implements View.OnClickListener {
	
	final ActivityNearBy nearBy;
	
	NearByShareClickListener(ActivityNearBy nearBy){
		this.nearBy = nearBy;
	}
	
	@Override
	public void onClick(View view) {
		
		Message msg = nearBy.handler.obtainMessage();
		msg.what = 104;
		Bundle bundle = new Bundle();
		bundle.putString("platform", "0");
		
		msg.setData(bundle);
		nearBy.handler.sendMessage(msg);
        if (nearBy.sharePopup.isShowing()) {

			nearBy.sharePopup.dismiss();
		}
		
	}
}
