/*
 * UI-thread step after the group refresh fails; it only hides the loading indicator and leaves
 * every other view unchanged.
 */
package com.dalvivan.me.activity;

import android.view.View;

class GroupRefreshFailureTask implements Runnable {
    final GroupRefreshTask task;

    GroupRefreshFailureTask(GroupRefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.loadingProgress.setVisibility(View.INVISIBLE);
    }
}
