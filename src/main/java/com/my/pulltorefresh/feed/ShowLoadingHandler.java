/*
 * Calls finishRefresh(1) on the refresh layout of the fragment behind the given
 * PageMessageHandler, reached as owner.owner, for any message.
 */
package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;

	class ShowLoadingHandler extends Handler {
		
		final PageMessageHandler owner;
		ShowLoadingHandler(PageMessageHandler param) {
			super();
			this.owner = param;
		}
		
		@Override
		public void handleMessage(Message msg) {
			owner.owner.refreshLayout.finishRefresh(1);
		}
	}
