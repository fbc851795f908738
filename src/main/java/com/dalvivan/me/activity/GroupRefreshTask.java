/*
 * Background job that fetches the group from the server and saves it into the local group store.
 * It then posts the success or failure task to the members activity's UI thread.
 */
package com.dalvivan.me.activity;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

class GroupRefreshTask implements Runnable {

    final GroupMembersActivity activity;

    GroupRefreshTask(GroupMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // 从服务器获取详情
            EMGroup returnGroup = EMGroupManager
                    .getInstance().getGroupFromServer(
                            activity.groupId);
            // 更新本地数据
            EMGroupManager.getInstance().createOrUpdateLocalGroup(
                    returnGroup);

            activity.runOnUiThread(new GroupRefreshSuccessTask(this));
        } catch (Exception e) {
            // An exception from either the fetch or the local save leads to the failure task,
            // which only hides the loading indicator.
            activity.runOnUiThread(new GroupRefreshFailureTask(this));
        }
    }
}
