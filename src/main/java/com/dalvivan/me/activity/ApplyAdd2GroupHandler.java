/*
 * Runs the apply-to-group flow on the UI thread by message code: 100 shows a progress dialog and
 * sends the apply request, 102 closes it and applies through the SDK, 103 closes it and shows an
 * error.
 */
package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;

import com.dalvivan.me.utils.AppUtils;

class ApplyAdd2GroupHandler extends Handler {
	final ApplyAdd2GroupActivity activity;

	ApplyAdd2GroupHandler(
			ApplyAdd2GroupActivity applyAdd2GroupActivity) {
		activity = applyAdd2GroupActivity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			try {
				AppUtils.showProgressDialog(activity.context,
						"正在提交申请,请稍后...");
				activity.sendApplyRequest();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 102:
			AppUtils.dismissProgressDialog();
			activity.applyToGroupViaSdk();
			break;
		case 103:
			AppUtils.dismissProgressDialog();
			// An empty obj falls back to a generic failure text; any other obj must be a String.
			AppUtils.showToast("".equals(msg.obj) ? "申请失败,请稍后再试!"
					: (String) msg.obj);
			break;
		}
	}
}
