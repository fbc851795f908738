/*
 * Ends the owning BaseMoodFragment's pull-to-refresh with finishRefresh(0) for every message
 * received, ignoring its contents, with a log line on each side.
 */
package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;

import com.dalvivan.log.Logger;

	class DataDealHandler2 extends Handler {

		final BaseMoodFragment owner;
		DataDealHandler2(BaseMoodFragment owner) {
			super();
			this.owner = owner;
		}

		@Override
		public void handleMessage(Message msg) {

			Logger.log("dealData222");

			owner.refreshLayout.finishRefresh(0);

			Logger.log("dealData333");
		};
	}
