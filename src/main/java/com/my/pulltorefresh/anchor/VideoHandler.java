/*
 * Runs PayDatingFragment's payment flow through three message codes. Code 100 shows a progress
 * dialog and sends the pay request for the clicked row in arg1. Code 102 hides the dialog and
 * marks that row paid using its actId. Code 103 hides the dialog and toasts the error text. Any
 * other code is ignored.
 */
package com.my.pulltorefresh.anchor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.my.pulltorefresh.feed.ListResult;
import com.dalvivan.me.utils.AppUtils;

class VideoHandler extends Handler {
	final PayDatingFragment host;

	VideoHandler(PayDatingFragment host) {
		this.host = host;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			AppUtils.showProgressDialog(host.context, "正在确认...");
			Bundle data = msg.getData();
			String actId = data.getString("actId");
			String toMeId = data.getString("toMeId");
			int clickIndex = msg.arg1;
			try {
				host.sendPayRequest(actId, toMeId, clickIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 102:
			AppUtils.dismissProgressDialog();
			clickIndex = msg.arg1;
			String actId2 = ((ListResult) host.items.get(clickIndex)).actId;
			host
					.markPaid(clickIndex, actId2);
			break;

		case 103:
			AppUtils.dismissProgressDialog();
			String errorMsg = "";
			if (msg.obj != null && !"".equals((String) msg.obj)) {
				errorMsg = (String) msg.obj;
			}
			// A null or empty msg.obj falls back to a generic data-error toast.
			AppUtils.showToast("".equals(errorMsg) ? "数据处理异常"
					: errorMsg);
			break;
		}
	}
}
