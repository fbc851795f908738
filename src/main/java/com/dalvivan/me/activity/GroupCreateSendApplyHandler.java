/*
 * Main-thread handler for creating a group. Message 100 shows a progress dialog and submits the
 * creation, 102 closes the dialog and runs the activity's success step, and 103 closes it and
 * shows a failure toast.
 */
package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;

import com.dalvivan.me.utils.AppUtils;

class GroupCreateSendApplyHandler extends Handler {

    final GroupCreateSendApplyActivity activity;

    GroupCreateSendApplyHandler(GroupCreateSendApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                AppUtils.showProgressDialog(activity, "正在请求,请稍后！");
                try {
                    activity.submitCreateGroup();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A submission that throws is turned into message 103, so the dialog opened
                    // above is closed through the same failure path.
                    sendEmptyMessage(103);
                }
                break;
            case 102:
                AppUtils.dismissProgressDialog();
                activity.onCreateSuccess();
                break;
            case 103:
                AppUtils.dismissProgressDialog();
                AppUtils.showToast("创建失败，请稍后再试!");
                break;
            default:
                break;
        }
    }
}
