/*
 * Ends the owning BaseFeedFragment's pull-to-refresh by calling finishRefresh(0) on its layout for
 * every message, ignoring its contents and logging before and after.
 */
package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;

import com.dalvivan.log.Logger;

	class DataDealHandler extends Handler {
		final BaseFeedFragment owner;

		DataDealHandler(BaseFeedFragment owner) {
			super();
			this.owner = owner;
		}

		@Override
		public void handleMessage(Message msg) {

			Logger.log("dealData222");

			owner.refreshLayout.finishRefresh(0);

			Logger.log("dealData333");
		}
	}
