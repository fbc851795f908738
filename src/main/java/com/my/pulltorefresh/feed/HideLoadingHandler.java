/*
 * Calls finishLoadMore(1) on the refresh layout of the fragment behind the given
 * PageMessageHandler, reached as owner.owner, for any message.
 */
package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;

	class HideLoadingHandler extends Handler {

		final PageMessageHandler owner;
		HideLoadingHandler(PageMessageHandler param) {
			super();
			this.owner = param;
		}
		
		@Override
		public void handleMessage(Message msg) {
			owner.owner.refreshLayout.finishLoadMore(1);
		}
	}
