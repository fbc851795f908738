/*
 * Receives the swipe start and end callbacks from the conversation list; both handlers are empty,
 * so swiping triggers no extra work.
 */
package com.dalvivan.me.conversation;

import com.elnetra.swipemenulistview.SwipeMenuListView;

class SwipeStateListener implements SwipeMenuListView.b_2 {
	final ChatHistoryFragment fragment;

	SwipeStateListener(final ChatHistoryFragment chatHistoryFragment) {
		fragment = chatHistoryFragment;
	}

	@Override
	public void a(final int position) {
		// swipe start
	}

	@Override
	public void b(final int position) {
		// swipe end
	}
}
