/*
 * Click handler that asks the user to confirm resending a message. It opens the dialog activity
 * with a localized title and text, the row position and a cancel option.
 */
package com.dalvivan.me.chat2;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.dalvivan.me.R;
import com.dalvivan.me.chat.AlertDialog;

class ResendClickListener implements View.OnClickListener{
	final ChatAdapter adapter;
	private final int position;
	private final EMMessage message;
	
	ResendClickListener(ChatAdapter ada,int pos,EMMessage msg){
		adapter=ada;
		position=pos;
		message=msg;
		
	}

	@Override
	public void onClick(View v) {
		
		
		Intent intent = new Intent(adapter.context, AlertDialog.class);
		intent.putExtra("msg",adapter.context
				.getString(R.string.confirm_resend));
		intent.putExtra("title",  adapter.context.getString(R.string.resend));
		intent.putExtra("cancel", true);
		intent.putExtra("position", position);
		// Each message type gets its own request code (TXT 5, VOICE 6, IMAGE 7, LOCATION 8, FILE
		// 10, VIDEO 14), so the result handler knows which kind of resend to run. For any other
		// type no dialog opens and the click does nothing.
		if (message.getType() == EMMessage.Type.TXT)
			adapter.context.startActivityForResult(intent,
					5);
		else if (message.getType() == EMMessage.Type.VOICE)
			adapter.context.startActivityForResult(intent,6);
		else if (message.getType() == EMMessage.Type.IMAGE)
			adapter.context.startActivityForResult(intent,7);
		else if (message.getType() == EMMessage.Type.LOCATION)
			adapter.context.startActivityForResult(intent,8);
		else if (message.getType() == EMMessage.Type.FILE)
			adapter.context.startActivityForResult(intent,10);
		else if (message.getType() == EMMessage.Type.VIDEO)
			adapter.context.startActivityForResult(intent,14);
		
	}

}
