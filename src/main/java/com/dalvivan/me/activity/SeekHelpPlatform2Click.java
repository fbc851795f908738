/*
 * Click listener for the seek-help intent activity that posts code 104 with "platform" set to "2"
 * to its handler, with no interval check and without touching any popup.
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class SeekHelpPlatform2Click implements View.OnClickListener {
	final SeekHelpIntentNewActivity activity;
	SeekHelpPlatform2Click(final SeekHelpIntentNewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Message msg1 = activity.handler.obtainMessage();
		msg1.what = 104;
		Bundle b = new Bundle();
		String platform = String.valueOf("2");
		b.putString("platform", platform);
		msg1.setData(b);
		activity.handler.sendMessage(msg1);
	}
}
