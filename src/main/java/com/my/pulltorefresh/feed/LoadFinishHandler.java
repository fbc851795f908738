/*
 * Ends the load-more state of the fragment's pull-to-refresh layout, with code 1, on any message.
 */
package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;

class LoadFinishHandler extends Handler {
	final FeedHandler owner;

	LoadFinishHandler(FeedHandler feedhandler) {
		super();
		owner = feedhandler;
	}

	@Override
	public void handleMessage(Message message) {
		owner.owner.refreshLayout.finishLoadMore(1);
	}
}
