/*
 * Runs on the UI thread after adding group members fails. It closes the members screen's progress
 * dialog and shows a long toast with a failure text followed by the exception's message.
 */
package com.dalvivan.me.activity;

import android.widget.Toast;

class GroupAddMembersFailureTask implements Runnable {
    final GroupAddMembersTask task;
    private final Exception error;

    GroupAddMembersFailureTask(GroupAddMembersTask task, Exception e) {
        this.task = task;
        this.error = e;
    }

    @Override
    public void run() {
        task.activity.progressDialog.dismiss();
        Toast.makeText(task.activity.getApplicationContext(),
                "添加群成员失败: " + error.getMessage(), Toast.LENGTH_LONG).show();

    }
}
