/*
 * Message handler for the seek-help activity that runs its apply flow by message code. Code 130
 * shows a progress dialog and calls queryPollen for the stored userid, 132 closes that dialog and
 * posts 100, and 100 opens a new dialog and calls sendSeekHelp. Codes 102 and 103 close the dialog
 * and then either call applyReceiveOrder or toast the error text. Codes 104 and 106 store the
 * "platform" extra in sharePlatform before checking or adding the share.
 */
package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;

import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PollenHttpUtils;
import com.dalvivan.me.utils.PrefUtils;

class SeekHelpNewHandler  extends Handler{
	final SeekHelpNewActivity activity;
	SeekHelpNewHandler(final SeekHelpNewActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 100:
			AppUtils.showProgressDialog(activity, "正在申请接单,请稍后！");
			try {
				activity.sendSeekHelp();
			} catch (Exception e1) {
				e1.printStackTrace();
				AppUtils.dismissProgressDialog();
				AppUtils.showToast("请求失败");
			}
			break;
		case 102:
			AppUtils.dismissProgressDialog();
			activity.applyReceiveOrder();
			break;
		case 103:
			AppUtils.dismissProgressDialog();
			String o = (String)msg.obj;
			// A null or empty obj falls back to the generic failure text.
			if(msg.obj == null || "".equals(o)){
				o = "请求失败";
			}
			AppUtils.showToast(o);
			break;
		case 133:
			AppUtils.dismissProgressDialog();
			AppUtils.showToast("获取余额异常,暂不能申请!");
			break;
		case 130:
			AppUtils.showProgressDialog(activity, "正在检查余额是否充足！");
			try {
				// Only an exception thrown synchronously closes the dialog here.
				PollenHttpUtils.queryPollen(PrefUtils.get("userid"), false, activity, 20000);
			} catch (Exception e) {
				e.printStackTrace();
				AppUtils.dismissProgressDialog();
				AppUtils.showToast("获取余额异常,暂不能申请!");
			}
			break;
		case 104:
			activity.sharePlatform = msg.getData().getString("platform");
			activity.checkShare(activity.sharePlatform);
			break;
		case 106:
			activity.sharePlatform = msg.getData().getString("platform");
			Logger.logWithTag(SeekHelpNewActivity.TAG,"platform =" + activity.sharePlatform);
			activity.addShare(activity.sharePlatform);
			break;
		case 132:
			AppUtils.dismissProgressDialog();
			Message msg1 = activity.handler.obtainMessage();
			msg1.what = 100;
			activity.handler.sendMessage(msg1);
			break;
		default:
			break;
		}
	}

}
