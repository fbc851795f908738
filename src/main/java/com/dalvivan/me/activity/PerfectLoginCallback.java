/*
 * Receives the chat SDK's login result after profile completion. onSuccess stores the username and
 * password in ShareApplication, fetches the group list from the server and updates the current
 * user's nick. Then, if the activity is still live, it closes the progress dialog and moves on to
 * GuideActivity. onError reports the message on the UI thread.
 */
package com.dalvivan.me.activity;

import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.EMLog;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ProgressDialogManager;

/**
 * 完善资料后的环信登录结果：成功进入引导页，失败提示
 */
class PerfectLoginCallback implements EMCallBack {

	final PerfectActivity activity;
	private final String username;
	private final String password;

	PerfectLoginCallback(PerfectActivity activity, String username, String password) {
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onSuccess() {
		ShareApplication.getInstance().setUsername(username);
		ShareApplication.getInstance().setPassword(password);
		// A group sync failure is only printed, so login still proceeds.
		try {
			EMGroupManager.getInstance().getGroupsFromServer();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed nick update is only logged and does not hold up navigation.
		if (!EMChatManager.getInstance().updateCurrentUserNick(ShareApplication.currentUserId)) {
			EMLog.e("PerfectActivity", "update current user nick fail");
		}
		// UI work is skipped if the activity is already finishing, for example when the user left
		// during login.
		if (!activity.isFinishing()) {
			ProgressDialogManager.dismissProgress();
			activity.startActivity(new Intent(activity, GuideActivity.class));
			activity.finish();
		}
	}

	@Override
	public void onProgress(int progress, String status) {
	}

	@Override
	public void onError(int code, final String message) {
		// The dismissal and toast go through runOnUiThread, so this callback may arrive on any
		// thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ProgressDialogManager.dismissProgress();
				AppUtils.showToast("登录失败: " + message);
			}
		});
	}
}
