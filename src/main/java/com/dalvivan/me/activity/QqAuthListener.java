/*
 * On QQ authorization success, sends the raw response to the activity's qqHandler as message 0 and
 * starts QqUserInfoThread on the same response. Errors and cancel do nothing.
 */
package com.dalvivan.me.activity;

import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqAuthListener implements IUiListener {

	final LoginMeActivity activity;

	QqAuthListener(LoginMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(UiError arg0) {
	}

	// 把响应交给handler，并开线程读取头像地址
	@Override
	public void onComplete(Object response) {
		Message msg = new Message();
		msg.obj = response;
		msg.what = 0;
		activity.qqHandler.sendMessage(msg);

		new QqUserInfoThread(this, response).start();

	}

	@Override
	public void onCancel() {
	}
}
