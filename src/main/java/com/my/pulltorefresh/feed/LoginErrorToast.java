/*
 * Shows a short toast with the login-failure prefix and the error text, using the activity of the
 * fragment reached through LoginCallback3's owner; it is meant to be run on the UI thread.
 */
package com.my.pulltorefresh.feed;

import android.widget.Toast;

	class LoginErrorToast implements Runnable {
		private final String message;
		final LoginCallback3 owner;
		LoginErrorToast(LoginCallback3 loginCallback3, String message) {
			super();
			this.owner = loginCallback3;
			this.message = message;
		}

		@Override
		public void run() {
			Toast.makeText(owner.owner.activity,
					"登录失败: " + message, Toast.LENGTH_SHORT)
					.show();
		}

	}
