/*
 * Switches the group member grid into delete mode when the delete button is tapped, then redraws
 * the grid.
 */
package com.dalvivan.me.activity;

import android.view.View;

import com.easemob.util.EMLog;

class DeleteModeClickListener implements View.OnClickListener {
    final GroupMembersActivity.GroupMembersAdapter adapter;

    DeleteModeClickListener(GroupMembersActivity.GroupMembersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        EMLog.d("GroupDetailsActivity", "删除按钮被点击");
        this.adapter.deleteMode = true;
        // notifyDataSetChanged makes the adapter rebuild its item views so they pick up the new
        // deleteMode flag. Setting the flag alone changes nothing on screen.
        this.adapter.notifyDataSetChanged();
    }
}
