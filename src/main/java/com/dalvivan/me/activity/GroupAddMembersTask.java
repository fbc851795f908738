/*
 * Background job that adds the given user names to the group through the Easemob group manager. It
 * then posts the success or failure task to the members activity's UI thread.
 */
package com.dalvivan.me.activity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

class GroupAddMembersTask implements Runnable {
    final GroupMembersActivity activity;
    private final String[] members;

    GroupAddMembersTask(GroupMembersActivity activity, String[] members) {
        this.activity = activity;
        this.members = members;
    }

    @Override
    public void run() {
        // The group owner adds the users directly, while any other member sends invitations with
        // null as the third argument. An exception from either path, including the owner
        // comparison, goes to the failure task.
        try {
            if (EMChatManager.getInstance().getCurrentUser()
                    .equals(activity.group.getOwner())) {
                // 创建者调用add方法
                EMGroupManager.getInstance().addUsersToGroup(
                        activity.groupId, members);
            } else {
                // 一般成员调用invite方法
                EMGroupManager.getInstance().inviteUser(
                        activity.groupId, members,
                        null);
            }
            activity.runOnUiThread(new GroupAddMembersSuccessTask(this));
        } catch (final Exception e) {
            activity.runOnUiThread(new GroupAddMembersFailureTask(this, e));
        }
    }
}
