/*
 * Runs SeekHelpIntentNewActivity's main-thread steps by msg.what. 104 stores the chosen platform
 * and requests a share check, and 106 stores it and records the share. 130 opens a dialog and
 * queries the balance, and 132 closes it and posts 100. 100 opens a dialog and sends the seek-help
 * request. 102 closes the dialog and submits, while 133 and 103 close it with an error toast.
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PollenHttpUtils;
import com.dalvivan.me.utils.PrefUtils;

class SeekHelpIntentNewHandler extends Handler {
	final SeekHelpIntentNewActivity activity;
	SeekHelpIntentNewHandler(SeekHelpIntentNewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 104:
			Bundle bd = msg.getData();
			activity.platform = bd.getString("platform");
			activity.requestShareCheck(activity.platform);
			break;
		case 106:
			Bundle bds = msg.getData();
			activity.platform = bds.getString("platform");
			Logger.debug(SeekHelpIntentNewActivity.TAG, "platform =" + activity.platform);
			activity.requestAddShare(activity.platform);
			break;
		case 130:
			//show progress
			AppUtils.showProgressDialog(activity,"正在检查余额是否充足！");
			//查询余额
			try {
				// Only a throw while starting the query is caught here; it closes the dialog and
				// shows the balance error at once.
				PollenHttpUtils.queryPollen(PrefUtils.getString("userid"), false, activity, 20000);
			} catch (Exception e1) {
				e1.printStackTrace();
				AppUtils.dismissProgressDialog();
				AppUtils.showToast("获取余额异常,暂不能申请!");
			}		
			break;
		case 132:
			//dismiss progress
			AppUtils.dismissProgressDialog();
			//提交申请
			Message msg1 = activity.handler.obtainMessage();
			msg1.what = 100;
			activity.handler.sendMessage(msg1);						
			break;
		case 133:
			AppUtils.dismissProgressDialog();
			AppUtils.showToast("获取余额异常,暂不能申请!");
			break;
		case 102:
			AppUtils.dismissProgressDialog();
			activity.submitApply();
			break;
		case 100:
			//show progress
			AppUtils.showProgressDialog(activity,"正在申请接单,请稍后！");
			try {
				activity.requestSeekHelp();
			} catch (Exception e) {
				e.printStackTrace();
				AppUtils.dismissProgressDialog();
				AppUtils.showToast("处理失败");
			}
			break;
		case 103:
			AppUtils.dismissProgressDialog();
			String tip = (String) msg.obj;
			// The null test is on msg.obj, which is null exactly when tip is; an empty string also
			// gets the default text.
			if((msg.obj == null) || "".equals(tip)) {
				tip = "处理失败";
			}
			AppUtils.showToast(tip);
			break;
		}
	}
}
