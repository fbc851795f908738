/*
 * Calls finishRefresh(1) on the refresh layout of the fragment behind the given
 * SecondMessageHandler, reached as owner.owner, for any message.
 */
package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;

	class ShowLoadingHandler2 extends Handler {

		final SecondMessageHandler owner;
		ShowLoadingHandler2(SecondMessageHandler owner) {
			super();
			this.owner = owner;
		}
		
		@Override
		public void handleMessage(Message msg) {
			owner.owner.refreshLayout.finishRefresh(1);
		}
	}
