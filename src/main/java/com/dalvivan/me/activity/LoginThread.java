/*
 * Background thread, started by LoginHandler on message 2, that calls the activity's
 * requestUserRand with its stored phone number.
 */
package com.dalvivan.me.activity;

import com.dalvivan.log.Logger;

/**
 * 登陆线程,只启动，不等待返回
 * 
 */
class LoginThread extends Thread {

	final LoginHandler handler;

	LoginThread(LoginHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		Logger.info("my11", "login1");
		handler.activity.requestUserRand(handler.activity.phone);
		Logger.info("my11", "login2");
	}

}
