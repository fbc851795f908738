/*
 * Sends a 104 message with platform "0" in its bundle to the activity's handler, matching the 104
 * case in SeekHelpIntentNewHandler, which stores the platform and requests a share check.
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class SeekHelpIntentNewPlatform0ClickListener implements View.OnClickListener {

	final SeekHelpIntentNewActivity activity;
	
	SeekHelpIntentNewPlatform0ClickListener(SeekHelpIntentNewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Message msg = activity.handler.obtainMessage();
		msg.what = 104;
		Bundle bd = new Bundle();
		bd.putString("platform", "0");
		msg.setData(bd);
		activity.handler.sendMessage(msg);
	}
}
