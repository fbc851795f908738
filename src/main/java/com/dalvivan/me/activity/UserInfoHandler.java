/*
 * Handles QQ user-info messages by code. Code 0 expects a JSONObject in obj and logs its nickname
 * when that key is present. Code 1 casts obj to a Bitmap, which QqUserInfoThread sends as null.
 * Other codes are ignored.
 */
package com.dalvivan.me.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.dalvivan.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * qq获取用户信息处理类
 * 
 */
class UserInfoHandler extends Handler {

	final LoginMeActivity activity;

	UserInfoHandler(LoginMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			JSONObject response = (JSONObject) msg.obj;
			if (response.has("nickname")) {
				try {
					Logger.debug(LoginMeActivity.TAG,
							"nick =" + response.getString("nickname"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (msg.what == 1) {
			Bitmap icon = (Bitmap) msg.obj;
		}
	}

}
