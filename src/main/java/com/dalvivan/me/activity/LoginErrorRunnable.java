/*
 * Posted to the UI thread with a login error message. It shows the message as a short toast after
 * a failure label, then dismisses the shared progress dialog.
 */
package com.dalvivan.me.activity;

import android.widget.Toast;

import com.dalvivan.me.utils.ProgressDialogManager;

/**
 * 登录错误运行对象
 * 
 */
class LoginErrorRunnable implements Runnable {

	final HuanXinLoginCallback callback;
	private final String message;

	LoginErrorRunnable(HuanXinLoginCallback callback, String message) {
		this.callback = callback;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(callback.activity.getApplicationContext(),
				"登录失败: " + message, Toast.LENGTH_SHORT).show();
		ProgressDialogManager.dismissProgress();
	}
}
