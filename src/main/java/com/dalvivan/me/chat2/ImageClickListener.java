/*
 * Click handler for an image message that opens the full-size viewer. It passes the local file's
 * URI if that file exists, or otherwise the secret and remote path the viewer needs to fetch it.
 * It also sends a read acknowledgement for a received, unacknowledged message outside group chats.
 */
package com.dalvivan.me.chat2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.dalvivan.me.chat.ShowBigImage;

import java.io.File;

class ImageClickListener implements View.OnClickListener{
	final ChatAdapter adapter;
	private final String imagePath;
	private final EMMessage message;
	private final String remotePath;
	ImageClickListener(ChatAdapter ada,String ImagePa,EMMessage msg,String remotePa){
		adapter=ada;
		imagePath=ImagePa;
		message=msg;
		remotePath=remotePa;
		
	}

	@Override
	public void onClick(View v) {
		System.err.println("image view on click");
		Intent intent = new Intent(adapter.context, ShowBigImage.class);

		File file = new File(imagePath);
		if (file.exists()) {
			Uri uri = Uri.fromFile(file);
			intent.putExtra("uri", uri);
			System.err.println("here need to check why download everytime");
		} else {
			// The local full size pic does not exist yet.
			// ShowBigImage needs to download it from the server
			// first
			ImageMessageBody body = (ImageMessageBody) message.getBody();
			intent.putExtra("secret", body.getSecret());
			intent.putExtra("remotepath", remotePath);
		}
		if (message != null && message.direct == EMMessage.Direct.RECEIVE	&& !message.isAcked && message.getChatType() !=EMMessage.ChatType.GroupChat) {
			try {
				EMChatManager.getInstance().ackMessageRead(message.getFrom(),message.getMsgId());
				// The flag is set only after the ack call returns without throwing, so a failed
				// ack is tried again on the next click.
				message.isAcked = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// The viewer opens whether or not the acknowledgement succeeded.
		adapter.context.startActivity(intent);
	}

}
