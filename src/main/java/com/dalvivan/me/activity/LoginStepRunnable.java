/*
 * Posts message code 2 to the activity's login handler, which in turn starts LoginThread to begin
 * the login request.
 */
package com.dalvivan.me.activity;

import android.os.Message;

import com.dalvivan.log.Logger;

/**
 * 登陆处理程序
 * 
 */
class LoginStepRunnable implements Runnable {

	final LoginMeActivity activity;

	LoginStepRunnable(LoginMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = activity.loginHandler.obtainMessage();
		msg.what = 2;
		activity.loginHandler.sendMessage(msg);
		Logger.info("my11", "login3");
		Logger.info("my11", "login/end");
	}
}
