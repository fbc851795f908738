/*
 * UI-thread step after leaving the group succeeds. It closes the dialog, finishes the members
 * screen with RESULT_OK, and also finishes the chat screen through its static instance.
 */
package com.dalvivan.me.activity;

import android.app.Activity;

import com.dalvivan.me.chat.ChatActivity;

class GroupExitSuccessTask implements Runnable {
    final GroupExitTask task;

    GroupExitSuccessTask(GroupExitTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.progressDialog.dismiss();
        task.activity.setResult(Activity.RESULT_OK);
        task.activity.finish();
        ChatActivity.instance.finish();
    }
}
