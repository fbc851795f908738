/*
 * Handler that ends the fragment's load-more state with status 1, reaching the fragment through
 * its LoadMessageHandler.
 */
package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;

final class StopRefreshHandler extends Handler {
	final LoadMessageHandler owner;

	StopRefreshHandler(LoadMessageHandler e) {
		owner = e;
	}

	public void handleMessage(Message msg) {
		owner.owner.refreshLayout.loadMoreFinish(1);
	}
}
