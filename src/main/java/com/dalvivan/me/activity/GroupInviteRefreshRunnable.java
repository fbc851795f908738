/*
 * Saves HomePageActivity.instance's pendingGroupMessage through EMChatManager.saveMessage when one
 * is waiting, then refreshes the message list with MessageListRefreshRunnable.
 */
package com.dalvivan.me.activity;

import com.easemob.chat.EMChatManager;

/**
 * 自己创建的群：保存"创建群组成功"消息并刷新
 */
class GroupInviteRefreshRunnable implements Runnable {

	final HomePageActivity.GroupEventListener listener;

	GroupInviteRefreshRunnable(HomePageActivity.GroupEventListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		HomePageActivity activity = HomePageActivity.instance;
		if (activity.pendingGroupMessage != null) {
			EMChatManager.getInstance().saveMessage(activity.pendingGroupMessage);
			// Clearing it after saving means a repeated run saves nothing again and only
			// refreshes.
			activity.pendingGroupMessage = null;
		}
		new MessageListRefreshRunnable(activity).run();
	}
}
