/*
 * Runs on the UI thread after members are added. It refreshes the member adapter, sets the
 * group_name title to the group name with the member count in parentheses, such as "Name(5人)", and
 * closes the progress dialog.
 */
package com.dalvivan.me.activity;

import android.widget.TextView;

import com.dalvivan.me.R;

class GroupAddMembersSuccessTask implements Runnable {

    final GroupAddMembersTask task;

    GroupAddMembersSuccessTask(GroupAddMembersTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.memberAdapter.notifyDataSetChanged();
        ((TextView) task.activity.findViewById(R.id.group_name))
                .setText(task.activity.group.getGroupName()
                        + "(" + task.activity.group.getAffiliationsCount() + "人)");
        task.activity.progressDialog.dismiss();
    }
}
