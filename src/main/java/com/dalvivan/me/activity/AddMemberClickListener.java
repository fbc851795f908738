/*
 * Handles a tap on the add button of a group member grid: it logs the tap and opens the friend
 * picker for the current group.
 */
package com.dalvivan.me.activity;

import android.content.Intent;
import android.view.View;

import com.easemob.util.EMLog;

class AddMemberClickListener implements View.OnClickListener {
    final GroupMembersActivity.GroupMembersAdapter adapter;
    AddMemberClickListener(GroupMembersActivity.GroupMembersAdapter adapter) {
        this.adapter = adapter;

    }
    @Override
    public void onClick(View view) {
        // The picker's result returns to the activity's onActivityResult with request code 0, the
        // same code the member screen's picker button uses.
        EMLog.d("GroupDetailsActivity", "添加按钮被点击");
        // 进入选人页面
        this.adapter.activity.startActivityForResult(
                new Intent(this.adapter.activity, GroupPickFriendsMeActivity.class).putExtra(
                        "groupId", this.adapter.activity.groupId), 0);
    }
}
