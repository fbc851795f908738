/*
 * Runnable that shows a short toast on the fragment activity reached through the login callback,
 * prefixing the error text with a fixed label.
 */
package com.my.pulltorefresh.feed;

import android.widget.Toast;

class LoginFailureToast implements Runnable {
	private final String message;
	final LoginCallback2 outer;

	LoginFailureToast(LoginCallback2 callback, String errorMessage) {
		outer = callback;
		message = errorMessage;
	}

	@Override
	public void run() {
		Toast.makeText(outer.outer.activity, (new StringBuilder("登录失败: "))
				.append(message).toString(), 0).show();
	}
}
