/*
 * Click handler for a video message that opens the video player with the body's local path, secret
 * and remote URL. It also acknowledges a received, unacknowledged message outside group chats.
 */
package com.dalvivan.me.chat2;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VideoMessageBody;
import com.dalvivan.me.chat.ShowVideoActivity;

class VideoClickListener implements View.OnClickListener{
	final ChatAdapter adapter;
	private final EMMessage message;
	VideoClickListener(ChatAdapter ada,EMMessage msg){
		adapter=ada;
		
		message=msg;
		
	}

	@Override
	public void onClick(View v) {
		VideoMessageBody videoBody = (VideoMessageBody) message
				.getBody();
		System.err.println("video view is on click");
		Intent intent = new Intent(adapter.context,
				ShowVideoActivity.class);
		intent.putExtra("localpath", videoBody.getLocalUrl());
		intent.putExtra("secret", videoBody.getSecret());
		intent.putExtra("remotepath", videoBody.getRemoteUrl());
		if (message != null && message.direct == EMMessage.Direct.RECEIVE
				&& !message.isAcked
				&& message.getChatType() != EMMessage.ChatType.GroupChat) {
			// The flag is set before the ack call, so if the call throws, the message still counts
			// as acked and no later click retries it.
			message.isAcked = true;
			try {
				EMChatManager.getInstance().ackMessageRead(
						message.getFrom(), message.getMsgId());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// The player opens whatever the outcome of the acknowledgement.
		adapter.context.startActivity(intent);

	}

}
