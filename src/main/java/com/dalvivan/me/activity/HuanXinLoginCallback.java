/*
 * Handles the result of the Easemob chat login started from the login screen. On success it stores
 * the credentials in the application and builds a contact map from the server's contact names plus
 * two fixed entries for requests/notifications and group chat. It keeps that map in memory and in
 * the contact database, fetches groups and updates the user's nick. It then opens the guide screen
 * and closes login. On error it posts a runnable to the UI thread that reports the failure.
 */
package com.dalvivan.me.activity;

import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.EMLog;
import com.dalvivan.log.Logger;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.db.ContactDao;
import com.dalvivan.me.domain.User;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.ProgressDialogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 环信聊天登陆回调
 * 
 */
class HuanXinLoginCallback implements EMCallBack {

	final LoginMeActivity activity;
	private final String username;
	private final String password;

	HuanXinLoginCallback(LoginMeActivity activity, String username,
			String password) {
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onSuccess() {

		Logger.debug("loginHuanXin_onSuccess");

		ShareApplication.getInstance().setUsername(username);
		ShareApplication.getInstance().setPassword(password);

		try {
			Logger.debug("loginHuanXin_onSuccess1");

			// 处理好友和群组
			// 获取好友列表
			List<String> usernames = EMChatManager.getInstance()
					.getContactUserNames();
			Map<String, User> userlist = new HashMap<String, User>();
			for (String username : usernames) {
				User user = new User();
				user.setUsername(username);
				// Each contact gets its sort letter from the activity before being keyed by
				// username, so a repeated name overwrites the earlier entry.
				activity.setSortLetter(username, user);
				userlist.put(username, user);
			}

			// 添加user"申请与通知"
			User newFriends = new User();
			newFriends.setUsername("item_new_friends");
			newFriends.setNick("申请与通知");
			newFriends.setRemark("");
			userlist.put("item_new_friends", newFriends);
			// 添加"群聊"
			User groupUser = new User();
			groupUser.setUsername("item_groups");
			groupUser.setNick("群聊");
			groupUser.setRemark("");
			userlist.put("item_groups", groupUser);

			// 存入内存
			ShareApplication.getInstance().setUserInfo(userlist);
			// 存入db
			ContactDao dao = new ContactDao(activity);
			List<User> userlist2 = new ArrayList<User>(userlist.values());
			dao.saveContactList(userlist2);

			// 获取群聊列表
			EMGroupManager.getInstance().getGroupsFromServer();

		} catch (Exception e) {

			e.printStackTrace();

			// A failure here dismisses progress but does not end the method, so the nick update
			// and navigation below still run.
			ProgressDialogManager.dismissProgress();

			Logger.debug("loginHuanXin_onSuccess_Exception:" + e.getMessage());
		}

		Logger.debug("loginHuanXin_onSuccess_Exception");
		// 更新当前用户的nickname
		boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
				ShareApplication.currentUserId);
		Logger.debug("loginHuanXin_onSuccess3");
		if (!updatenick) {
			EMLog.e("LoginActivity", "update current user nick fail");
		}
		Logger.debug("loginHuanXin_onSuccess4");
		Logger.debug("LoginMeActivity.this.isFinishing():"
				+ activity.isFinishing());

		// Navigation is skipped if the activity is already finishing. Both first-show dialog flags
		// are cleared before it finishes.
		if (!activity.isFinishing()) {
			ProgressDialogManager.dismissProgress();
	
			activity.startActivity(new Intent(activity, GuideActivity.class));
			PrefUtils.putBoolean("isfirstshowhelpdialog", false);
			PrefUtils.putBoolean("isfirstshowactdialog", false);
			activity.finish();
		}

		Logger.debug("loginHuanXin_onSuccessEND");
	}

	@Override
	public void onProgress(int progress, String status) {

	}

	@Override
	public void onError(final int code, final String message) {
		// Only the message reaches the toast; the error code is not passed on.
		activity.runOnUiThread(new LoginErrorRunnable(this, message));
	}

}
