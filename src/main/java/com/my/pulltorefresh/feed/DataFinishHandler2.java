/*
 * Calls finishLoadMore(0) on the owning BaseMoodFragment's refresh layout whenever any message
 * arrives; the message's fields are not read.
 */
package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;

	class DataFinishHandler2 extends Handler {
		
		final BaseMoodFragment owner;
		
		DataFinishHandler2(BaseMoodFragment owner) {
			super();
			this.owner = owner;
		}

		@Override
		public void handleMessage(Message msg) {
			owner.refreshLayout.finishLoadMore(0);
		}
	}
