package com.dalvivan.me.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 送达回执: a message of this chat has reached the other side; the list is redrawn.
 */
class DeliveryAckReceiver extends BroadcastReceiver {
	final ChatActivity activity;

	DeliveryAckReceiver(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		abortBroadcast();
		activity.messageAdapter.notifyDataSetChanged();
	}
}
