/*
 * Login callback: on success it saves the two given strings in the application singleton, tries to
 * update the chat nickname and sends code 100 to the fragment's handler; on error it shows a
 * toast.
 */
package com.my.pulltorefresh.feed;

import android.app.Activity;
import android.os.Message;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.util.EMLog;
import com.dalvivan.me.application.ShareApplication;

class LoginCallback2 implements EMCallBack {
	private final String username;
	private final String nickname;
	final PullListFragment outer;

	LoginCallback2(PullListFragment fragment, String t_username, String t_nickname) {
		outer = fragment;
		username = t_username;
		nickname = t_nickname;
	}

	@Override
	public void onSuccess() {
		ShareApplication.getInstance().setUsername(username);
		ShareApplication.getInstance().setPassword(nickname);
		
		// A failed nickname update is only logged; the success message below is still sent.
		if (!EMChatManager.getInstance().updateCurrentUserNick(
				ShareApplication.currentUserId)) {
			EMLog.e("LoginActivity", "update current user nick fail");
		}
		// No message is queued once the activity is finishing.
		if (!((Activity) outer.activity).isFinishing()) {
			Message message = outer.handler.obtainMessage();
			message.what = 100;
			outer.handler.sendMessage(message);
		}

	}

	@Override
	public void onProgress(int progress, String status) {
	}

	/**
	 * runOnUiThread runs the toast on the UI thread, whichever thread reports the error.
	 */
	@Override
	public void onError(int code, String message) {
		((Activity) outer.activity)
				.runOnUiThread(new LoginFailureToast(this, message));
	}
}
