/*
 * UI-thread step after leaving the group fails. It closes the members screen's progress dialog and
 * shows a long toast with a failure text plus the exception's message.
 */
package com.dalvivan.me.activity;

import android.widget.Toast;

class GroupExitFailureTask implements Runnable {
    final GroupExitTask task;
    private final Exception error;

    GroupExitFailureTask(GroupExitTask task, Exception e) {
        this.task = task;
        this.error = e;
    }

    @Override
    public void run() {
        task.activity.progressDialog.dismiss();
        Toast.makeText(task.activity.getApplicationContext(),
                "退出群聊失败: " + error.getMessage(),
                Toast.LENGTH_LONG).show();

    }
}
