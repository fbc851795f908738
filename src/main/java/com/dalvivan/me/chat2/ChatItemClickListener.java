/*
 * Click handler that tells the adapter's handler, with message code 110, which row was clicked and
 * who sent that row's message.
 */
package com.dalvivan.me.chat2;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.easemob.chat.EMMessage;

class ChatItemClickListener implements View.OnClickListener{
	final ChatAdapter adapter;
	private final int position;
	private final EMMessage message;
	
	ChatItemClickListener(ChatAdapter ada,int pos,EMMessage mess ){
		this.adapter=ada;
		position=pos;
		this.message=mess;
		
	}

	@Override
	public void onClick(View v) {
		Message msg = adapter.handler.obtainMessage();
		msg.what=110;
		Bundle data=new Bundle();
		// The position travels as a string under "handleNo", so row 3 arrives as "3".
		data.putString("handleNo", ""+position);
		msg.setData(data);
		// The sender is stored on the adapter as well as sent in msg.obj.
		adapter.selectedUserName=message.getFrom();
		msg.obj=message.getFrom();
		adapter.handler.sendMessage(msg);
	}

}
