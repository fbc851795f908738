/*
 * Same progress display as ProgressUiRunnable, but reached through an AckTimerTask, with its
 * context taken from that owner's adapter. Each run shows the percentage, and a SUCCESS or FAIL
 * status hides the progress views and cancels the timer.
 */
package com.dalvivan.me.chat2;

import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.dalvivan.me.R;

import java.util.Timer;

class SendProgressRunnable implements Runnable {
    final AckTimerTask owner;
    private final ChatAdapter.MessageInfo holder;
    private final EMMessage message;
    private final Timer timer;

    SendProgressRunnable(AckTimerTask owner, ChatAdapter.MessageInfo holder, EMMessage message, Timer timer) {
        this.owner = owner;
        this.holder = holder;
        this.message = message;
        this.timer = timer;
    }

    @Override
    public void run() {
        this.holder.progressBar.setVisibility(0);
        this.holder.progressText.setVisibility(0);
        this.holder.progressText.setText(new StringBuilder(String.valueOf(this.message.progress)).append("%").toString());
        // A status that is neither SUCCESS nor FAIL leaves the views showing and the timer
        // running, so the next tick refreshes the percentage.
        if (this.message.status == EMMessage.Status.SUCCESS) {
            this.holder.progressBar.setVisibility(8);
            this.holder.progressText.setVisibility(8);
            timer.cancel();
        } else if (this.message.status == EMMessage.Status.FAIL) {
            this.holder.progressBar.setVisibility(8);
            this.holder.progressText.setVisibility(8);
            this.holder.failImage.setVisibility(0);
            Toast.makeText(this.owner.adapter.context, new StringBuilder(String.valueOf(this.owner.adapter.context.getString(R.string.send_fail))).append(this.owner.adapter.context.getString(R.string.connect_failuer_toast)).toString(), 0).show();
            timer.cancel();
        }
    }
}
