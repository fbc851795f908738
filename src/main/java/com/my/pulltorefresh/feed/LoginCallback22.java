/*
 * Receives the result of a chat login for a BaseMoodFragment. On success it stores userName with
 * setUsername and nickName with setPassword in ShareApplication and asks the chat manager to set
 * the nick to ShareApplication.currentUserId, logging if that returns false. Unless the activity
 * is finishing it then posts message 100, the code PageMessageHandler and SecondMessageHandler
 * treat as the start of a list request, to owner.handler; on error a toast is shown on the UI
 * thread.
 */
package com.my.pulltorefresh.feed;

import android.app.Activity;
import android.os.Message;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.util.EMLog;
import com.dalvivan.me.application.ShareApplication;

/**
 * 环信登录回调
 */
class LoginCallback22 implements EMCallBack {
	private final String userName;
	private final String nickName;
	final BaseMoodFragment owner;

	LoginCallback22(BaseMoodFragment mood, String userName, String nickName) {
		super();
		this.owner = mood;
		this.userName = userName;
		this.nickName = nickName;
	}

	@Override
	public void onSuccess() {
		ShareApplication.getInstance().setUsername(
				userName);
		ShareApplication.getInstance().setPassword(
				nickName);
		boolean updatenick = EMChatManager.getInstance()
				.updateCurrentUserNick(ShareApplication.currentUserId);
		if (!updatenick) {
			EMLog.e(
					"LoginActivity",
					"update current user nick fail");
		}
		// owner.context is cast to Activity, so it must be one; nothing is sent once the activity
		// is finishing.
		if (!((Activity) owner.context).isFinishing()) {
			final Message msg = owner.handler.obtainMessage();
			msg.what = 100;
			owner.handler.sendMessage(msg);
		}

	}

	@Override
	public void onProgress(int progress, String status) {
	}

	@Override
	public void onError(int code, final String message) {
		((Activity) owner.context)
				.runOnUiThread(new LoginErrorToast2(this, message));
	}
}
