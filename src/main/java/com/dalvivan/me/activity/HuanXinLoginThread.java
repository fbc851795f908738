/*
 * Background thread that runs the activity's doLogin with the phone and password currently held by
 * the login activity.
 */
package com.dalvivan.me.activity;

/**
 * 环信登陆线程
 * 
 */
class HuanXinLoginThread extends Thread {

	final LoginHandler handler;

	HuanXinLoginThread(LoginHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.activity.doLogin(handler.activity.phone,
				handler.activity.password);
	}
}
