package com.dalvivan.me.chat;

import android.os.Handler;
import android.os.Message;

/**
 * The recorder reports the sound level (0-13) as msg.what; the microphone shows that frame.
 */
class VoiceHandler extends Handler {
	final ChatActivity activity;

	VoiceHandler(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.micImage.setImageDrawable(activity.recordAnimDrawables[msg.what]);
	}
}
