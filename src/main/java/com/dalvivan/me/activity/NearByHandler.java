/*
 * Runs ActivityNearBy's main-thread steps, keyed by msg.what. 104 stores the chosen platform and
 * checks the share, and 106 stores it and adds the share. 130 opens a progress dialog and queries
 * the balance, and 132 closes that dialog and posts 100. 100 opens a new dialog and sends the
 * request. 102, 133 and 103 close the dialog, then submit the application or show a toast.
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PollenHttpUtils;
import com.dalvivan.me.utils.PrefUtils;

class NearByHandler extends Handler {
	final ActivityNearBy activity;
	NearByHandler(ActivityNearBy activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 104:
			Bundle bd = msg.getData();
			activity.sharePlatform = bd.getString("platform");
			activity.checkShare(activity.sharePlatform);
			break;
		case 106:
			Bundle bds = msg.getData();
			activity.sharePlatform = bds.getString("platform");
			Logger.debug(ActivityNearBy.logTag, "platform =" + activity.sharePlatform);
			activity.addShare(activity.sharePlatform);
			break;
		case 130:
			//show progress
			AppUtils.showProgressDialog(activity,"正在检查余额是否充足！");
			//查询余额
			try {
				// Only a throw while starting the query is caught here, and it closes the dialog
				// at once; otherwise the dialog stays open until a later message dismisses it.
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
				activity.sendSeekHelp();
			} catch (Exception e) {
				e.printStackTrace();
				AppUtils.dismissProgressDialog();
				AppUtils.showToast("请求失败,请稍后再试");
			}
			break;
		case 103:
			AppUtils.dismissProgressDialog();
			String tip = (String) msg.obj;
			// The null test is on msg.obj, which is null exactly when tip is; an empty string also
			// gets the default text.
			if((msg.obj == null) || "".equals(tip)) {
				tip = "请求失败,请稍后再试";
			}
			AppUtils.showToast(tip);
			break;
		}
	}
}
