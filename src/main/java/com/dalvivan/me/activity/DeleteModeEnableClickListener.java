/*
 * Does the same delete-mode switch as DeleteModeClickListener, but for GroupMembersMeActivity's
 * adapter and without logging.
 */
package com.dalvivan.me.activity;

import android.view.View;

class DeleteModeEnableClickListener implements View.OnClickListener {
    final GroupMembersMeActivity.GroupMembersAdapter adapter;

    DeleteModeEnableClickListener(GroupMembersMeActivity.GroupMembersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        this.adapter.deleteMode = true;
        // Redrawing is what makes the new flag visible. ExitDeleteModeTouchListener clears the
        // flag again.
        this.adapter.notifyDataSetChanged();
    }
}
