/*
 * Shows a short toast with the login error text appended to a failure prefix.
 */
package com.my.pulltorefresh.feed;

import android.widget.Toast;

class LoginErrorToast3 implements Runnable {
	final LoginCallback5 owner;
	private final String message;

	LoginErrorToast3(LoginCallback5 owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		// A duration of 0 equals Toast.LENGTH_SHORT.
		Toast.makeText(owner.owner.context,
				"登录失败: " + message , 0)
				.show();
	}
}
