/*
 * Opens the friend picker for the group and passes the usernames currently in displayedMembers as
 * one comma-joined string.
 */
package com.dalvivan.me.activity;

import android.content.Intent;
import android.view.View;

import com.dalvivan.me.model.MoodItem;

class PickFriendsClickListener implements View.OnClickListener {
    final GroupMembersMeActivity.GroupMembersAdapter adapter;

    PickFriendsClickListener(GroupMembersMeActivity.GroupMembersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.activity, GroupPickFriendsMeActivity.class);
        intent.putExtra("groupId", this.adapter.activity.groupId);

        String userIds = "";
        // With a null or empty list, no userIds extra is added at all, rather than an empty
        // string.
        if (this.adapter.activity.displayedMembers != null && this.adapter.activity.displayedMembers.size() > 0) {
            int len = this.adapter.activity.displayedMembers.size();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < len; i++) {
                // Each name is followed by a comma, including the last one, so members a and b
                // give "a,b,". The cast requires every element to be a MoodItem.
                sb.append(((MoodItem) this.adapter.activity.displayedMembers.get(i)).getUsername() + ",");
            }
            userIds = sb.toString();
            intent.putExtra("userIds", userIds);
        }
        // Request code 0 matches AddMemberClickListener.
        this.adapter.activity.startActivityForResult(intent, 0);
    }
}
