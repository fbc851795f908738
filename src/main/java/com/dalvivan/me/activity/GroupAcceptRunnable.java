/*
 * Runs a MessageListRefreshRunnable directly on the static HomePageActivity.instance, so that
 * instance must be set when this runs.
 */
package com.dalvivan.me.activity;

/**
 * 群组变动后刷新未读数和会话列表
 */
class GroupAcceptRunnable implements Runnable {

	final HomePageActivity.GroupEventListener listener;

	GroupAcceptRunnable(HomePageActivity.GroupEventListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		new MessageListRefreshRunnable(HomePageActivity.instance).run();
	}
}
