/*
 * Closes the currently open chat with a toast, but only when that chat belongs to the group the
 * user was removed from.
 */
package com.dalvivan.me.chat;

import com.dalvivan.me.utils.AppUtils;

/**
 * 被移出群: the open chat of that group closes.
 */
class UserRemovedTask implements Runnable {
	final ChatActivity.GroupChangeListener2 listener;
	private final String groupId;

	UserRemovedTask(ChatActivity.GroupChangeListener2 listener, String groupId) {
		this.listener = listener;
		this.groupId = groupId;
	}

	@Override
	public void run() {
		// A null instance means no chat is open, and a chat with any other id stays open.
		if (ChatActivity.instance != null && groupId.equals(ChatActivity.instance.getChatId())) {
			AppUtils.showToast("你被群创建者从此群中移除");
			ChatActivity.instance.finish();
		}
	}
}
