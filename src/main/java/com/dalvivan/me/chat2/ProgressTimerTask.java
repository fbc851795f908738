/*
 * Timer task that, on each tick, posts a ProgressUiRunnable to the chat screen's UI thread,
 * because views may only be changed there. That runnable cancels the timer once the message
 * finishes.
 */
package com.dalvivan.me.chat2;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final ChatAdapter chat;
    private final ChatAdapter.MessageInfo holder;
    private final EMMessage message;
    private final Timer timer;

    ProgressTimerTask(ChatAdapter chat, ChatAdapter.MessageInfo holder, EMMessage message, Timer timer) {
        this.chat = chat;
        this.holder = holder;
        this.message = message;
        this.timer = timer;
    }

    @Override
    public void run() {
        chat.context.runOnUiThread(new ProgressUiRunnable(this, holder, message, timer));
    }
}
