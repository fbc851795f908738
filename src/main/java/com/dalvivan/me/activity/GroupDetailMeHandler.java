/*
 * Main-thread handler for the group detail screen. Message 100 starts the detail request, 102
 * reloads the shown detail, and 103 shows a load-failure toast.
 */
package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;

import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.AppUtils;

class GroupDetailMeHandler extends Handler {

    final GroupDetailMeActivity activity;

    GroupDetailMeHandler(GroupDetailMeActivity queryActivitys) {
        this.activity = queryActivitys;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                try {
                    // An exception here is only printed; no 103 message is posted from this catch,
                    // so no failure toast appears.
                    activity.requestGroupDetail();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 102:
                Logger.log(activity.logTag, "HANDLDER_SUCCESS:");
                activity.reloadDetail();
                break;
            case 103:
                AppUtils.showToast("数据加载失败");
                break;
            default:
                break;
        }
    }
}
