/*
 * Receives the result of a chat login for a BaseFeedFragment. On success it stores userName with
 * setUsername and nickName with setPassword in ShareApplication and asks the chat manager to set
 * the nick to ShareApplication.currentUserId, logging if that returns false. Unless owner.activity
 * is finishing it then posts message 100, the code PageMessageHandler treats as the start of a
 * list request, to owner.handler; on error a toast is shown on the UI thread.
 */
package com.my.pulltorefresh.feed;

import android.app.Activity;
import android.os.Message;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.util.EMLog;
import com.dalvivan.me.application.ShareApplication;

	class LoginCallback3 implements EMCallBack {
		private final String userName;
		private final String nickName;
		final BaseFeedFragment owner;

		LoginCallback3(BaseFeedFragment feedFragments, String userName, String nickName) {
			super();
			this.owner = feedFragments;
			this.userName = userName;
			this.nickName = nickName;
		}

		@Override
		public void onSuccess() {
			ShareApplication.getInstance().setUsername(userName);
			ShareApplication.getInstance().setPassword(nickName);
			boolean updatenick = EMChatManager.getInstance()
					.updateCurrentUserNick(
							ShareApplication.currentUserId);
			if (!updatenick) {
				EMLog.e("LoginActivity", "update current user nick fail");
			}
			// owner.activity is cast to Activity, so it must be one; nothing is sent once it is
			// finishing.
			if (!((Activity) owner.activity).isFinishing()) {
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
			((Activity) owner.activity).runOnUiThread(new LoginErrorToast(this,
					message));
		}
	}
