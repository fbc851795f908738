/*
 * UI-thread step of a send-progress timer that shows the message's percentage. Once the message
 * reports success or failure, it hides the progress views and cancels the timer, so no further
 * ticks run.
 */
package com.dalvivan.me.chat2;

import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.dalvivan.me.R;

import java.util.Timer;

class ProgressUiRunnable implements Runnable {
    final ProgressTimerTask task;
    private final ChatAdapter.MessageInfo holder;
    private final EMMessage message;
    private final Timer timer;

    ProgressUiRunnable(ProgressTimerTask task, ChatAdapter.MessageInfo holder, EMMessage message, Timer timer) {
        this.task = task;
        this.holder = holder;
        this.message = message;
        this.timer = timer;
    }

    @Override
    public void run() {
        // 0 and 8 are View.VISIBLE and View.GONE. The progress views are shown on every tick; for
        // example, progress 40 displays "40%".
        holder.progressBar.setVisibility(0);
        holder.progressText.setVisibility(0);
        holder.progressText.setText(new StringBuilder(String.valueOf(message.progress)).append("%").toString());
        if (message.status == EMMessage.Status.SUCCESS) {
            holder.progressBar.setVisibility(8);
            holder.progressText.setVisibility(8);
            timer.cancel();
        } else if (message.status == EMMessage.Status.FAIL) {
            holder.progressBar.setVisibility(8);
            holder.progressText.setVisibility(8);
            holder.failImage.setVisibility(0);
            // The failure toast joins two string resources and uses duration 0, which is
            // Toast.LENGTH_SHORT.
            Toast.makeText(task.chat.context, new StringBuilder(String.valueOf(task.chat.context.getString(R.string.send_fail))).append(task.chat.context.getString(R.string.connect_failuer_toast)).toString(), 0).show();
            timer.cancel();
        }
    }
}
