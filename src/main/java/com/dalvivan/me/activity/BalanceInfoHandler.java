/*
 * Routes balance-screen messages on the UI thread: 100 shows a progress dialog and requests the
 * balance, 104 requests pollen info, 103 toasts a load failure and 102 dismisses the dialog.
 */
package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;

import com.dalvivan.me.utils.AppUtils;

class BalanceInfoHandler extends Handler {
	final BalanceInfoActivity activity;

	BalanceInfoHandler(BalanceInfoActivity balanceInfoActivity) {
		activity = balanceInfoActivity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			AppUtils.showProgressDialog(activity.context,
					"正在请求数据，请稍后...");
			try {
				activity.requestBalance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 104:
			try {
				activity.requestPollenInfo();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		case 103:
			// 103 leaves any open progress dialog in place; only 102 closes it.
			AppUtils.showToast("数据加载失败");
			break;
		case 102:
			AppUtils.dismissProgressDialog();
			break;
		}
	}
}
