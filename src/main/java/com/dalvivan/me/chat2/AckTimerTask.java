/*
 * Timer callback that forwards a message's send-progress update to the UI thread.
 */
package com.dalvivan.me.chat2;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

class AckTimerTask extends TimerTask{
	final ChatAdapter adapter;
	private final Timer timer;
	private final EMMessage message;
	private final ChatAdapter.MessageInfo holder;
	
	AckTimerTask(ChatAdapter ada,ChatAdapter.MessageInfo hol,EMMessage message,Timer tim){
		adapter=ada;
		this.holder=hol;
		this.message=message;
		this.timer=tim;
	}

	@Override
	public void run() {

		(adapter.context).runOnUiThread(new SendProgressRunnable(this,holder,message,timer));
	}

}
