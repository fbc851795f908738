/*
 * UI-thread step after the group is reloaded from the server. It updates the title with the group
 * name and member count, hides the loading indicator, and refreshes the member list. It then sets
 * the owner-only buttons and the block-state switches.
 */
package com.dalvivan.me.activity;

import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.dalvivan.me.R;

class GroupRefreshSuccessTask implements Runnable {
    final GroupRefreshTask task;

    GroupRefreshSuccessTask(GroupRefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ((TextView) task.activity.findViewById(R.id.group_name))
                .setText(task.activity.group.getGroupName()
                        + "(" + task.activity.group.getAffiliationsCount() + "人)");
        task.activity.loadingProgress.setVisibility(View.INVISIBLE);
        task.activity.memberAdapter.notifyDataSetChanged();
        // 更新界面
        if (EMChatManager.getInstance().getCurrentUser()
                .equals(task.activity.group.getOwner())) {
            task.activity.exitButton.setVisibility(View.GONE);
            task.activity.deleteButton.setVisibility(View.VISIBLE);
        } else {
            task.activity.exitButton.setVisibility(View.VISIBLE);
            task.activity.deleteButton.setVisibility(View.GONE);
        }
        System.out.println("group msg is blocked:"
                + task.activity.group.getMsgBlocked());
        // Exactly one of the two switch views is visible, matching whether group messages are
        // blocked; INVISIBLE keeps both in the layout.
        if (task.activity.group.getMsgBlocked()) {
            task.activity.blockedSwitch.setVisibility(View.VISIBLE);
            task.activity.unblockedSwitch.setVisibility(View.INVISIBLE);
        } else {
            task.activity.blockedSwitch.setVisibility(View.INVISIBLE);
            task.activity.unblockedSwitch.setVisibility(View.VISIBLE);
        }
    }
}
