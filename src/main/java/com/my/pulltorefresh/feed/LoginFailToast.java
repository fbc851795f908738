/*
 * Runnable that shows a short toast, using the fragment's context, with the login-failure prefix
 * followed by the given error message.
 */
package com.my.pulltorefresh.feed;

import android.widget.Toast;

final class LoginFailToast implements Runnable {
	final LoginCallback4 owner;
	private final String message;

	LoginFailToast(LoginCallback4 callback, String message) {
		owner = callback;
		this.message = message;
	}

	public void run() {
		Toast.makeText(owner.owner.context,
				(new StringBuilder("登录失败: ")).append(message).toString(), 0)
				.show();
	}
}
