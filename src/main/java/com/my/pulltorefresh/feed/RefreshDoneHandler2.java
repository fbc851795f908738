/*
 * Handler that, on any message, calls refreshFinish(1) on the pull layout of the fragment owned by
 * the given MessageHandler.
 */
package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;

class RefreshDoneHandler2 extends Handler {
	final MessageHandler messageHandler;
	RefreshDoneHandler2(MessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}
	@Override
	public void handleMessage(Message msg) {
		messageHandler.fragment.refreshLayout.refreshFinish(1);
	}
}
