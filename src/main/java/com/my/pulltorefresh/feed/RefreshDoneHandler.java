/*
 * Handler that, on any message, ends load-more with status 0 on the layout passed to its
 * constructor, not on the fragment's own refreshLayout.
 */
package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;

import com.my.pulltorefresh.PullToRefreshLayout;

class RefreshDoneHandler extends Handler {
	final BaseMoodListFragment owner;
	private final PullToRefreshLayout layout;

	RefreshDoneHandler(BaseMoodListFragment fragment,
			PullToRefreshLayout prefreshLayout) {
		owner = fragment;
		layout = prefreshLayout;
	}

	public void handleMessage(Message msg) {
		layout.loadMoreFinish(0);
	}
}
