/*
 * Runs FriendsEarnActivity's steps on the handler's thread: 100 calls requestFriends and 102 calls
 * updateList; other codes are ignored.
 */
package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 100 requests the friends-earn page, 102 shows it.
 */
class FriendsEarnHandler extends Handler {
	final FriendsEarnActivity activity;

	FriendsEarnHandler(FriendsEarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			try {
				activity.requestFriends();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 102:
			activity.updateList();
			break;
		default:
			break;
		}
	}
}
