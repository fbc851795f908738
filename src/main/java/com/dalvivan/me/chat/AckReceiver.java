package com.dalvivan.me.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

/**
 * 已读回执: marks the message "msgid" sent to "from" as read and redraws the list.
 */
class AckReceiver extends BroadcastReceiver {
	final ChatActivity activity;

	AckReceiver(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		abortBroadcast();
		EMMessage msg = EMChatManager.getInstance().getConversation(intent.getStringExtra("from"))
				.getMessage(intent.getStringExtra("msgid"));
		if (msg != null)
			msg.isAcked = true;
		activity.messageAdapter.notifyDataSetChanged();
	}
}
