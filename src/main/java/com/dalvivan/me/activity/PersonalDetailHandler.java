package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;

import com.dalvivan.me.utils.AppUtils;

/**
 * 100 requests the profile, 102 binds the parsed response, 103 shows the server's message (or a
 * fixed text when there is none).
 */
class PersonalDetailHandler extends Handler {
	final PersonalDetailActivity activity;

	PersonalDetailHandler(PersonalDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			activity.requestPersonalDetail();
			break;
		case 102:
			activity.parseResponse();
			break;
		case 103:
			AppUtils.showToast(msg.obj != null ? (String) msg.obj : "数据加载失败");
			break;
		default:
			break;
		}
	}
}
