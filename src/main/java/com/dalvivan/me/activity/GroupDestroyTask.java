/*
 * Background job that exits and deletes the group by id through the Easemob group manager. It then
 * posts the success or failure task to the members activity's UI thread.
 */
package com.dalvivan.me.activity;

import com.easemob.chat.EMGroupManager;

class GroupDestroyTask implements Runnable {

    final GroupMembersActivity activity;

    GroupDestroyTask(GroupMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // 调用sdk的解散群方法
            EMGroupManager.getInstance().exitAndDeleteGroup(activity.groupId);
            activity.runOnUiThread(new GroupDestroySuccessTask(this));
        } catch (Exception e) {
            activity.runOnUiThread(new GroupDestroyFailureTask(this, e));
        }
    }
}
