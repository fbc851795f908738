/*
 * Calls finishLoadMore(0) on the owning BaseFeedFragment's refresh layout whenever any message
 * arrives; the message's fields are not read.
 */
package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;

	class DataFinishHandler extends Handler {
		final BaseFeedFragment owner;

		DataFinishHandler(BaseFeedFragment owner) {
			super();
			this.owner = owner;
		}

		@Override
		public void handleMessage(Message msg) {
			owner.refreshLayout.finishLoadMore(0);
		}
	}
