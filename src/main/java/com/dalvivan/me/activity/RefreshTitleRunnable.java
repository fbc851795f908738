/*
 * Runs on the UI thread after a member is removed: it closes the progress dialog, redraws the
 * member grid and rewrites the group title.
 */
package com.dalvivan.me.activity;

import android.app.ProgressDialog;
import android.widget.TextView;

import com.dalvivan.me.R;

class RefreshTitleRunnable implements Runnable {

    final RemoveUserRunnable task;

    private final ProgressDialog dialog;

    RefreshTitleRunnable(RemoveUserRunnable task, final ProgressDialog dialog){
        this.task = task;
        this.dialog = dialog;
    }

    public void run() {
        this.dialog.dismiss();
        // The title shows the name, then the member count in parentheses with 人. A group named
        // Hiking with 5 affiliations shows "Hiking(5人)". The count is whatever the group object
        // reports.
        this.task.clickListener.adapter.notifyDataSetChanged();
        ((TextView) this.task.clickListener.adapter.activity.findViewById(R.id.group_name)).setText(this.task.clickListener.adapter.activity.group.getGroupName() + "(" + this.task.clickListener.adapter.activity.group.getAffiliationsCount()
                + "人)");
    }
}
