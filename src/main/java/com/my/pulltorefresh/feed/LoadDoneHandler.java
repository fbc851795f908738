/*
 * Handler that, on any message, calls loadMoreFinish(1) on the pull layout of the fragment owned
 * by the given MessageHandler.
 */
package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;

class LoadDoneHandler extends Handler {
	final MessageHandler messageHandler;
	LoadDoneHandler(MessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}
	@Override
	public void handleMessage(Message msg) {
		messageHandler.fragment.refreshLayout.loadMoreFinish(1);
	}

}
