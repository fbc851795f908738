/*
 * For any message, finishes load-more with no delay on the layout given at construction, not on
 * the fragment's refreshLayout.
 */
package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;

import com.my.pulltorefresh.PullToRefreshLayout;

class LayoutHandler extends Handler {

	private final PullToRefreshLayout layout;
	final BaseListFragment fragment;

	LayoutHandler(BaseListFragment fragment,PullToRefreshLayout layout) {
		
		this.fragment = fragment;
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		layout.finishLoadMore(0);
	}
}
