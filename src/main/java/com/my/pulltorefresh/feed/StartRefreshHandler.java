/*
 * Handler that ends the fragment's pull-down refresh with status 1, reaching the fragment through
 * its LoadMessageHandler.
 */
package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;

final class StartRefreshHandler extends Handler {
	final LoadMessageHandler owner;

	StartRefreshHandler(LoadMessageHandler e) {
		owner = e;
	}

	public void handleMessage(Message msg) {
		owner.owner.refreshLayout.refreshFinish(1);
	}
}
