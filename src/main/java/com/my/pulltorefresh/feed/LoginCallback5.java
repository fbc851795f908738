/*
 * Callback for the Easemob chat login started by the grid fragment: on success it stores the
 * credentials on the application, updates the chat nickname and sends message 100 to the
 * fragment's handler; on error it shows a toast on the UI thread.
 */
package com.my.pulltorefresh.feed;

import android.app.Activity;
import android.os.Message;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.util.EMLog;
import com.dalvivan.me.application.ShareApplication;

class LoginCallback5 implements EMCallBack {
	final GridFragment owner;
	private final String username;
	private final String password;

	LoginCallback5(GridFragment owner, String username, String password) {
		this.owner = owner;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onSuccess() {
		ShareApplication.getInstance().setUsername(username);
		ShareApplication.getInstance().setPassword(password);

		// A failed nickname update is only logged and does not stop the success message.
		boolean updatenick = EMChatManager.getInstance()
				.updateCurrentUserNick(ShareApplication.currentUserId);
		if (!updatenick) {
			EMLog.e("LoginActivity", "update current user nick fail");
		}

		// owner.context must be an Activity; message 100 is skipped if that activity is already
		// finishing.
		if (!((Activity) owner.context).isFinishing()) {
			Message message = owner.handler.obtainMessage();
			message.what = 100;
			owner.handler.sendMessage(message);
		}

	}

	@Override
	public void onProgress(int progress, String status) {
	}

	@Override
	public void onError(final int code, final String message) {
		// runOnUiThread posts the toast to the UI thread whatever thread delivers onError.
		LoginErrorToast3 loginErrorToast = new LoginErrorToast3(this, message);
		((Activity) owner.context).runOnUiThread(loginErrorToast);
	}
}
