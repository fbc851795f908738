/*
 * Shows a short toast with the login-failure prefix and the error text, using the context of the
 * fragment reached through LoginCallback22's owner, on the UI thread.
 */
package com.my.pulltorefresh.feed;

import android.widget.Toast;

class LoginErrorToast2 implements Runnable {
	private final String message;
	final LoginCallback22 owner;

	LoginErrorToast2(LoginCallback22 loginCallback22,
			String message) {
		super();
		this.owner = loginCallback22;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(owner.owner.context,
				"登录失败: " + message,
				Toast.LENGTH_SHORT).show();
	}
}
