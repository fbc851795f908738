/*
 * Handler that calls finishLoadMore(0) on the layout given at construction for every message,
 * ignoring its what code; the fragment reference is only stored.
 */
package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;

import com.my.pulltorefresh.PullToRefreshLayout;

class LayoutHandler2 extends Handler {

	final PullListFragment outer;
	private final PullToRefreshLayout layout;

	LayoutHandler2(PullListFragment fragment,
			PullToRefreshLayout pulltorefreshLayout) {
		outer = fragment;
		layout = pulltorefreshLayout;
	}

	@Override
	public void handleMessage(Message msg) {
		layout.finishLoadMore(0);
	}

}
