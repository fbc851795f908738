/*
 * Background thread that checks the QQ response for a figureurl key and logs the figureurl_qq_2
 * value if it can be read. It then sends message 1 with a null obj to qqHandler. The response must
 * be a JSONObject, or the cast throws.
 */
package com.dalvivan.me.activity;

import android.os.Message;

import com.dalvivan.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ获取个人信息线程
 * 
 */
class QqUserInfoThread extends Thread {

	final QqAuthListener listener;
	private final Object response;

	QqUserInfoThread(
			QqAuthListener listener,
			Object response) {
		this.listener = listener;
		this.response = response;
	}

	@Override
	public void run() {
		JSONObject jsonObject = (JSONObject) response;

		if (jsonObject.has("figureurl")) {
			try {
				String imgUrl = jsonObject.getString("figureurl_qq_2");
				Logger.debug(LoginMeActivity.TAG, imgUrl);
			} catch (JSONException e) {
			}

			Message msg2 = new Message();
			msg2.obj = null;
			msg2.what = 1;
			listener.activity.qqHandler.sendMessage(msg2);
		}
	}
}
