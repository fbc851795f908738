/*
 * Closes ChatActivity, with a toast, when the group that was dissolved is the one it has open.
 */
package com.dalvivan.me.chat;

import com.dalvivan.me.utils.AppUtils;

/**
 * 群被解散: the open chat of that group closes.
 */
class GroupDestroyTask implements Runnable {
	final ChatActivity.GroupChangeListener2 listener;
	private final String groupId;

	GroupDestroyTask(ChatActivity.GroupChangeListener2 listener, String groupId) {
		this.listener = listener;
		this.groupId = groupId;
	}

	@Override
	public void run() {
		// The task does nothing if no chat is open or if the open chat belongs to another group.
		if (ChatActivity.instance != null && groupId.equals(ChatActivity.instance.getChatId())) {
			AppUtils.showToast("当前群聊已被群创建者解散");
			ChatActivity.instance.finish();
		}
	}
}
