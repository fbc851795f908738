/*
 * Maps what codes posted to the home page's handler onto HomePageActivity methods and fields,
 * holding no state of its own. The 102 case relies on pendingGroupMessage and groupName having
 * been set on the activity beforehand. Cases 115 and 116 start a new thread for each message.
 */
package com.dalvivan.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMNotifier;
import com.easemob.chat.TextMessageBody;
import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PrefUtils;

/**
 * 首页主线程消息：100 查询用户信息(obj=userId, arg1=请求码)，102 群聊邀请消息，110/112/113 发布次数，
 * 114 版本信息，115/116 wifi认证
 */
class MainHandler extends Handler {

	final HomePageActivity activity;

	MainHandler(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			activity.sendUserInfoRequest((String) msg.obj, msg.arg1);
			break;
		case 102:
			// 邀请人信息已取到，补全群聊邀请消息并保存
			Bundle info = msg.getData();
			// A null pending message makes a repeated 102 a no-op. Clearing it after saving keeps
			// the same message from being saved twice.
			if (activity.pendingGroupMessage != null) {
				activity.pendingGroupMessage.addBody(new TextMessageBody(info.getString("nick") + "邀请你加入了群聊("
						+ activity.groupName + ")"));
				activity.pendingGroupMessage.setAttribute("userImg", info.getString("userImg"));
				EMChatManager.getInstance().saveMessage(activity.pendingGroupMessage);
				activity.pendingGroupMessage = null;
				// The new-message notification is skipped while the fromLauncher preference is
				// true; the list refresh still runs.
				if (!PrefUtils.getBoolean("fromLauncher")) {
					EMNotifier.getInstance(activity.getApplicationContext()).notifyOnNewMsg();
				}
				activity.postMessageRefresh();
			}
			break;
		case 110:
			activity.sendRequestCounts(200);
			break;
		case 112:
			Bundle counts = msg.getData();
			// Missing or non-numeric counts become 0 through parse.
			int curNum = parse(counts.getString("curNum"));
			int totalNum = parse(counts.getString("totalNum"));
			// Members may always post. Otherwise curNum 3 with totalNum 5 allows posting, while
			// 5/5, or two unparseable counts giving 0/0, shows the upgrade dialog.
			if ("1".equals(counts.getString("isMember")) || curNum < totalNum) {
				activity.startActivity(new Intent(activity, GroupReleaseMessageActivity.class));
			} else {
				activity.showConfirmDialog("提示", "今天的发布次数(" + curNum + "/" + totalNum + ")已用完，升级会员可以发布更多", "升级会员");
			}
			break;
		case 113:
			AppUtils.showToast("获取发布次数失败，请稍后再试");
			break;
		case 114:
			Logger.log("server version:" + HomePageActivity.serverVersionName + " code:" + activity.serverVersionCode);
			break;
		case 115:
			new Thread(new Runnable() {
				@Override
				public void run() {
					// activity.wifiApKey is read when the thread runs, not when the message was
					// posted; 116 likewise reads activity.token late.
					activity.requestAccessToken(activity.wifiApKey, "token", PrefUtils.getString("userid"));
				}
			}).start();
			break;
		case 116:
			new Thread(new Runnable() {
				@Override
				public void run() {
					activity.authenticateToken(activity.token);
				}
			}).start();
			break;
		default:
			break;
		}
	}

	/**
	 * Any parse failure, including a null string, returns 0.
	 */
	private static int parse(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return 0;
		}
	}
}
