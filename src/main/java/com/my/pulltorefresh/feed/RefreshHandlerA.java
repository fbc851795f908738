package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that reaches the refresh layout through the ListHandler's fragment and calls
 * finishRefresh(1) on every message.
 */
class RefreshHandlerA extends Handler {
	final ListHandler outer;

	RefreshHandlerA(ListHandler listHandler) {
		outer = listHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		outer.fragment.refreshLayout.finishRefresh(1);
	}
}
