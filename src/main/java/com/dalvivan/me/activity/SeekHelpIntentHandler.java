/*
 * Loads the detail for SeekHelpIntentNewActivity. 140 opens a progress dialog and requests the
 * detail for actId. 143 closes the dialog with an error toast, and 142 closes it and binds the
 * data.
 */
package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;

import com.dalvivan.me.utils.AppUtils;

class SeekHelpIntentHandler extends Handler {
	final SeekHelpIntentNewActivity activity;
	SeekHelpIntentHandler(SeekHelpIntentNewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 140:
			//show progress
			AppUtils.showProgressDialog(activity,"正在获取约会详情！");
			try {
				// Only the empty string is refused here; a null actId is not equal to it and still
				// reaches requestDetail.
				if(!"".equals(activity.actId)) {
					activity.requestDetail(activity.actId);
				} else {
					AppUtils.dismissProgressDialog();
					AppUtils.showToast("约会详情未能获取");
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppUtils.dismissProgressDialog();
				AppUtils.showToast("获取约会详情出错,请与发布者联系");
			}
			break;
		case 143:
			AppUtils.dismissProgressDialog();
			AppUtils.showToast("获取约会详情出错,请与发布者联系");
			break;
		case 142:
			//dismiss progress
			AppUtils.dismissProgressDialog();
			//显示数据
			activity.bindData();
			break;
		}
	}
}
