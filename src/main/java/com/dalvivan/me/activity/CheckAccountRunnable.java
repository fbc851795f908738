/*
 * Asks the Alipay SDK on a worker thread whether an Alipay account exists and posts the boolean to
 * the activity handler as message 2.
 */
package com.dalvivan.me.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 检查支付宝账户是否存在
 * 
 */
class CheckAccountRunnable implements Runnable {
	final BuyPollenActivity activity;

	CheckAccountRunnable(BuyPollenActivity buypollenactivity) {
		activity = buypollenactivity;
	}

	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask payTask = new PayTask(activity);
		// 调用查询接口，获取查询结果
		boolean exist = payTask.checkAccountIfExist();
		
		Message msg = new Message();
		msg.what = 2;
		msg.obj = exist;
		activity.handler.sendMessage(msg);
	}
}
