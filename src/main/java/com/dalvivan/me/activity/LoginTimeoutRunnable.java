/*
 * Sends message 4 to the login handler, which starts HuanXinLoginThread to run doLogin.
 */
package com.dalvivan.me.activity;

/**
 * 超时运行对象
 * 
 */
class LoginTimeoutRunnable implements Runnable {

	final LoginMeActivity activity;

	LoginTimeoutRunnable(LoginMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loginHandler.sendEmptyMessage(4);
	}
}
