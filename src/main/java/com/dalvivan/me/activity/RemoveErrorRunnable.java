/*
 * Shows a toast on the UI thread with a removal-failure text followed by the exception's message.
 */
package com.dalvivan.me.activity;

import android.widget.Toast;

class RemoveErrorRunnable implements Runnable {



    final RemoveUserRunnable task;
    private final Exception error;

    RemoveErrorRunnable(RemoveUserRunnable task, Exception error){

        this.task = task;
        this.error = error;
    }
    public void run() {
        // Duration 1 equals Toast.LENGTH_LONG. A null exception message prints as "null".
        Toast.makeText(this.task.clickListener.adapter.activity.getApplicationContext(),
                "删除失败：" + this.error.getMessage(), 1).show();
    }
}
