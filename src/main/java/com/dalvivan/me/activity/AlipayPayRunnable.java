/*
 * Runs the Alipay pay call for an order string on a worker thread and posts the raw result string
 * to the activity handler as message 1, which BuyPollenHandler parses.
 */
package com.dalvivan.me.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付业务
 * 
 */
class AlipayPayRunnable implements Runnable {
	final BuyPollenActivity activity;
	private final String payInfo;

	AlipayPayRunnable(BuyPollenActivity buypollenactivity,String payInfo) {
		activity = buypollenactivity;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(activity);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(payInfo);
		
		Message msg = new Message();
		// what 1 is the code BuyPollenHandler reads as a payment result.
		msg.what = 1;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
