/*
 * Runs the pollen purchase flow on the UI thread: 100 requests a payment order, 105 starts Alipay,
 * 106 closes the screen with a slide animation, 103 shows an error, 1 reads an Alipay result and 2
 * shows an account check. A success or failure result is reported through reportPaymentStatus,
 * while a pending one is not reported.
 */
package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalvivan.me.R;
import com.dalvivan.me.pay.alipay.PayResult;
import com.dalvivan.me.utils.AppUtils;

class BuyPollenHandler extends Handler {
	final BuyPollenActivity activity;

	BuyPollenHandler(BuyPollenActivity buypollenactivity) {
		activity = buypollenactivity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			try {
				activity.requestPayment();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 103:
			String errorMsg = (String) msg.obj;
			// A null or empty obj falls back to the generic load-failure text.
			AppUtils.showToast(errorMsg == null || "".equals(errorMsg) ? "数据加载失败" : errorMsg);
			break;
		case 105:
			try {
				activity.startAlipay();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 106:
			activity.finish();
			activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;

		case 1: {
			// For example resultStatus "9000" toasts success and reports "1", "8000" only toasts,
			// and "4000" toasts failure and reports "0".
			PayResult payResult = new PayResult((String) msg.obj);
			// 获取交易状态码
			String resultStatus = payResult.resultStatus;

			// 判断resultStatus 为“9000”则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
				try {
					activity.reportPaymentStatus("1");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// "8000"代表支付结果确认中
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();

				} else {
					// 其他值判断为支付失败
					Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
					try {
						activity.reportPaymentStatus("0");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		}
		case 2: {
			// obj is the Boolean posted by CheckAccountRunnable, so the toast ends in true or
			// false.
			Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
					.show();
			break;
		}
		}
	}
}
