/*
 * Message handler for EditPerInfo2's profile update: 100 opens a progress dialog and starts
 * submission, 102 closes it and calls onUpdateSuccess, 103 closes it and shows a failure toast.
 */
package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;

import com.dalvivan.me.utils.AppUtils;

class UpdateInfoHandler extends Handler {

    final EditPerInfo2 activity;

    UpdateInfoHandler(EditPerInfo2 editperinfo) {
        activity = editperinfo;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 100: 
			try {
				AppUtils.showProgressDialog(activity,"正在更新资料..请稍后");
			    // The picture string is built before submitPerInfo is called.
			    activity.buildPicArrayString();
			    activity.submitPerInfo();
			} catch (Exception e) {
				AppUtils.dismissProgressDialog();
				e.printStackTrace();
			} 
			break;
        case 102: 
        	AppUtils.dismissProgressDialog();
            activity.onUpdateSuccess();
            break;
        case 103: 
        	AppUtils.dismissProgressDialog();
            AppUtils.showToast("更新个人资料失败,请稍后再试！");
            break;
        }
    }
}
