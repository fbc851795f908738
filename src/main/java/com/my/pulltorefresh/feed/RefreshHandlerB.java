package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that reaches the refresh layout through the ListHandler's fragment and calls
 * finishLoadMore(1) on every message.
 */
class RefreshHandlerB extends Handler {

	final ListHandler outer;

	RefreshHandlerB(ListHandler listHandler) {
		outer = listHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		outer.fragment.refreshLayout.finishLoadMore(1);
	}

}
