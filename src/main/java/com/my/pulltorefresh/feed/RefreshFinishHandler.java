/*
 * Ends the refresh state of the fragment's pull-to-refresh layout, with code 1, on any message.
 */
package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;

class RefreshFinishHandler extends Handler {
	final FeedHandler owner;

	RefreshFinishHandler(FeedHandler feedhandler) {
		super();
		owner = feedhandler;
	}

	@Override
	public void handleMessage(Message message) {
		owner.owner.refreshLayout.finishRefresh(1);
	}
}
