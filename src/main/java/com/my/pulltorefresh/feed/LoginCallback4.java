/*
 * Chat-service login callback. On success it stores userName and nickName in the application
 * object, tries to update the current user's nick, and, if the fragment's activity is not
 * finishing, sends message 100 to start loading the mood list. On error it posts a toast with the
 * failure message to the UI thread.
 */
package com.my.pulltorefresh.feed;

import android.app.Activity;
import android.os.Message;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.util.EMLog;
import com.dalvivan.me.application.ShareApplication;

class LoginCallback4 implements EMCallBack {
	final BaseMoodListFragment owner;
	private final String nickName;
	private final String userName;

	LoginCallback4(BaseMoodListFragment fragment, String userName,
			String nickName) {
		owner = fragment;
		this.userName = userName;
		this.nickName = nickName;
	}

	public void onProgress(int status, String progress) {
	}

	public void onError(int code, String message) {
		Activity activity = (Activity) owner.context;
		LoginFailToast loginFailToast = new LoginFailToast(this, message);
		activity.runOnUiThread(loginFailToast);
	}

	@Override
	public void onSuccess() {
		ShareApplication.getInstance().setUsername(userName);
		// nickName is stored through setPassword.
		ShareApplication.getInstance().setPassword(nickName);
		// The nick is set to currentUserId, and if the update fails it is only logged and the load
		// still goes ahead.
		if (!EMChatManager.getInstance().updateCurrentUserNick(
				ShareApplication.currentUserId))
			EMLog.e("LoginActivity", "update current user nick fail");
		boolean flag;
		// A finishing activity gets no 100 message, so no progress dialog or list request starts
		// for it.
		if (!((Activity) owner.context).isFinishing())
			flag = true;
		else
			flag = false;
		if (flag) {
			Message msss = owner.handler
					.obtainMessage();
			msss.what = 100;
			owner.handler.sendMessage(msss);
		}
	}
}
