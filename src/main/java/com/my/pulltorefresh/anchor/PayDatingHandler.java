/*
 * Runs the pay screen's UI steps on the handler's thread, chosen by msg.what. 100 sends a deal
 * request for the MoodItem in obj and the row in arg1. 102 marks row arg1 as paid through
 * updateStatus. 103 and 113 close the progress dialog and toast the text in obj. 112 only closes
 * the dialog.
 */
package com.my.pulltorefresh.anchor;

import android.os.Handler;
import android.os.Message;

import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.AppUtils;

class PayDatingHandler extends Handler {
	final PayDatingFragment2 fragment;

	PayDatingHandler(PayDatingFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 100:
				try {
					int position = msg.arg1;
					MoodItem item = (MoodItem) msg.obj;
					// Exceptions from building or sending the request, including a bad cast of
					// obj, are printed and swallowed.
					fragment.requestDealDone(item, position);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 102:
				int requestCode = msg.arg1;
				fragment.updateStatus(requestCode);
				break;
			case 103:
				AppUtils.dismissProgressDialog();
				String errormsg = (String) msg.obj;
				// A null or empty obj falls back to the generic 数据处理异常! toast.
				AppUtils.showToast(msg.obj != null && !"".equals((String) msg.obj) ? (String) msg.obj : "数据处理异常!");
				break;
			case 110:
				AppUtils.showProgressDialog(fragment.context, "正在取消...");
				MoodItem item = (MoodItem) msg.obj;
				int position = msg.arg1;
				break;

			case 112:
				AppUtils.dismissProgressDialog();
				break;
			case 113:
				AppUtils.dismissProgressDialog();
				if (msg.obj != null) {
					AppUtils.showToast((String) msg.obj);
				} else {
					AppUtils.showToast("数据处理异常!");
				}
				break;
			default:
				break;
		}
	}
}
