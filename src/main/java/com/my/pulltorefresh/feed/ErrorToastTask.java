/*
 * Shows a short toast made of a fixed prefix and the login error text, and LoginCallback posts it
 * through runOnUiThread.
 */
package com.my.pulltorefresh.feed;

import android.widget.Toast;

class ErrorToastTask implements Runnable {

	 final LoginCallback callback;
	private final String message;
	
	 ErrorToastTask(LoginCallback callback, String message){
		 this.callback = callback;
		 this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(callback.fragment.context, "登录失败: " + message, Toast.LENGTH_SHORT).show();
		
	}
	
}
