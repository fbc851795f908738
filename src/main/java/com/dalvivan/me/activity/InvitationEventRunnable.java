/*
 * Forwards the FriendRequest captured at construction to notifyNewInvite on the static
 * HomePageActivity.instance, on whichever thread runs this runnable.
 */
package com.dalvivan.me.activity;

import com.dalvivan.me.domain.FriendRequest;

/**
 * 在事件线程上保存好友/群邀请并提示
 */
class InvitationEventRunnable implements Runnable {

	final HomePageActivity.EventHandler handler;
	private final FriendRequest request;

	InvitationEventRunnable(HomePageActivity.EventHandler handler, FriendRequest request) {
		this.handler = handler;
		this.request = request;
	}

	@Override
	public void run() {
		HomePageActivity.instance.notifyNewInvite(request);
	}
}
