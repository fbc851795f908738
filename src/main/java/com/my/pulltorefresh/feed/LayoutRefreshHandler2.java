/*
 * Calls finishLoadMore(0) on the PullToRefreshLayout passed to its constructor, not on one read
 * through the owner, each time any message arrives; message contents are ignored.
 */
package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;

import com.my.pulltorefresh.PullToRefreshLayout;

	class LayoutRefreshHandler2 extends Handler {

		final BaseMoodFragment owner;
		private final PullToRefreshLayout refreshLayout;
		
		LayoutRefreshHandler2(BaseMoodFragment owner, PullToRefreshLayout refreshLayout) {
			super();
			this.owner = owner;
			this.refreshLayout = refreshLayout;
		}

		@Override
		public void handleMessage(Message msg) {

			refreshLayout.finishLoadMore(0);

		}
	}
