/*
 * Click listener that picks share platform "0". Unless checkShareInterval(20000L) returns true, it
 * posts code 104 with "platform" set to "0" to the activity's handler and then closes the share
 * popup if it is showing.
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class SeekHelpPlatform0Click implements View.OnClickListener {
	final SeekHelpNewActivity activity;	
	SeekHelpPlatform0Click(final SeekHelpNewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (!activity.checkShareInterval(20000L)) {
			Message msg1 = activity.handler.obtainMessage();
			msg1.what = 104;
			Bundle b = new Bundle();
			String platform = String.valueOf("0");
			b.putString("platform", platform);
			msg1.setData(b);
			activity.handler.sendMessage(msg1);
			if (activity.sharePopup.isShowing()) {
				activity.sharePopup.dismiss();
			}
		}
	}
}
