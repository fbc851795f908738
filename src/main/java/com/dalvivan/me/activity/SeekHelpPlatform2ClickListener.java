/*
 * Click listener that posts message 104 with platform "2" in its bundle to SeekHelpActivity's
 * handler, the case SeekHelpHandler uses to store it and call requestShareCheck.
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class SeekHelpPlatform2ClickListener implements View.OnClickListener {
	final SeekHelpActivity activity;
	SeekHelpPlatform2ClickListener(SeekHelpActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Message msg = activity.handler.obtainMessage();
		msg.what = 104;
		Bundle bd = new Bundle();
		bd.putString("platform", "2");
		msg.setData(bd);
		activity.handler.sendMessage(msg);
	}
}
