/*
 * Background job that leaves the group by id through the Easemob group manager. It then posts the
 * success or failure task to the members activity's UI thread.
 */
package com.dalvivan.me.activity;

import com.easemob.chat.EMGroupManager;

class GroupExitTask implements Runnable {

    final GroupMembersActivity activity;

    GroupExitTask(GroupMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // 调用sdk的退群方法
            EMGroupManager.getInstance().exitFromGroup(
                    activity.groupId);
            activity.runOnUiThread(new GroupExitSuccessTask(this));
        } catch (final Exception e) {
            activity.runOnUiThread(new GroupExitFailureTask(this, e));
        }
    }
}
