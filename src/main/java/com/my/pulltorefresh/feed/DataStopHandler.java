/*
 * Handler that, on any message, ends the owning fragment's load-more state by calling
 * loadMoreFinish with status 0.
 */
package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;

final class DataStopHandler extends Handler {
	final BaseMoodListFragment owner;

	DataStopHandler(BaseMoodListFragment e) {
		owner = e;
	}

	public void handleMessage(Message msg) {
		owner.refreshLayout.loadMoreFinish(0);
	}
}
