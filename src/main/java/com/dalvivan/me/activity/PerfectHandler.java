/*
 * When the message code is 0, it calls loginHuanXin on the activity; every other code is ignored.
 */
package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;

class PerfectHandler extends Handler {
	final PerfectActivity activity;

	PerfectHandler(PerfectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.loginHuanXin();
			break;
		default:
			break;
		}

	}
}
