/*
 * Handler that calls finishLoadMore(0) on the fragment's refresh layout for every message,
 * whatever its what code.
 */
package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;

class LoadHandlerB extends Handler {
	final PullListFragment outer;

	LoadHandlerB(PullListFragment fragment) {
		outer = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		outer.refreshLayout.finishLoadMore(0);
	}
}
