/*
 * Handler that calls finishRefresh(0) on the fragment's refresh layout for every message, whatever
 * its what code.
 */
package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;

class LoadHandlerA extends Handler {

	final PullListFragment outer;

	LoadHandlerA(PullListFragment fragment) {
		outer = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		outer.refreshLayout.finishRefresh(0);
	}
}
