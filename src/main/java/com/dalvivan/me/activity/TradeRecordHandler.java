/*
 * Message handler for the trade record screen. Code 100 shows a progress dialog and calls
 * requestTradeRecords, 102 closes the dialog and shows the records, and 103 toasts a failure.
 */
package com.dalvivan.me.activity;

import android.os.Handler;

import com.dalvivan.me.utils.AppUtils;

class TradeRecordHandler extends Handler {
	final TradeRecordActivity activity;
	TradeRecordHandler(final TradeRecordActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 100:
			try {
				AppUtils.showProgressDialog(activity.context, "正在获取交易记录数据，请稍后...");
				activity.requestTradeRecords();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 102:
			AppUtils.dismissProgressDialog();
			activity.showTradeRecords();
			break;
		case 103:
			AppUtils.showToast("请求失败！");
			break;
		default:
			break;
		}
	}

}
