/*
 * Dispatches login steps by message code. Code 2 starts LoginThread, 4 starts HuanXinLoginThread
 * and 0 calls loginHuanXin directly. Codes 1 and 3 dismiss progress and show a failure or timeout
 * toast.
 */
package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;

import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ProgressDialogManager;

/**
 * 处理登陆程序
 * 
 */
class LoginHandler extends Handler {

	final LoginMeActivity activity;

	LoginHandler(LoginMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// 登陆聊天服务器
			activity.loginHuanXin();
			break;
		case 1:// 登录失败
			ProgressDialogManager.dismissProgress();
			String mess = "";
			// A null or empty obj falls back to the default wrong-credentials text; any other obj
			// is cast to String.
			if (msg.obj == null || "".equals(msg.obj)) {
			} else {
				mess = (String) msg.obj;
			}
			Logger.debug("mess:" + mess);
			Logger.debug("msg.obj:" + msg.obj);
			AppUtils.showToast("".equals(mess) ? "登录失败，请检查用户名密码是否正确"
					: mess);
			break;
		case 2:// 处理登陆流程
			new LoginThread(this).start();
			break;
		case 3:
			ProgressDialogManager.dismissProgress();
			AppUtils.showToast("连接超时");
			break;
		case 4:
			new HuanXinLoginThread(this).start();
			break;
		default:
			break;
		}
	}
}
