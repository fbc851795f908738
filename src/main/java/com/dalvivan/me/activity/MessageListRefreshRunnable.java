/*
 * Always updates the unread badge, but rebuilds the conversation list only when tab 2 is current
 * and its fragment has been created.
 */
package com.dalvivan.me.activity;

/**
 * 新消息到达：刷新未读数，在消息页时刷新会话列表
 */
class MessageListRefreshRunnable implements Runnable {

	final HomePageActivity activity;

	MessageListRefreshRunnable(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshMessageBadge();
		if (activity.currentTab == 2 && activity.messageListFragment != null) {
			activity.messageListFragment.refreshList();
		}
	}
}
