/*
 * Handler that, on any message, tells the owning fragment's pull-to-refresh layout that its
 * refresh finished with status 0, logging before and after the call.
 */
package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;

import com.dalvivan.log.Logger;

final class DataDealHandler3 extends Handler {
	final BaseMoodListFragment owner;

	DataDealHandler3(BaseMoodListFragment e) {
		owner = e;
	}

	public void handleMessage(Message msg) {
		Logger.log("dealData222");
		owner.refreshLayout.refreshFinish(0);
		Logger.log("dealData333");
	}
}
