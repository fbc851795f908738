/*
 * Drives QQ login from the Tencent SDK result through to the chat server login. The SDK callbacks
 * become messages 0, 1 and 2 on qqHandler, whose QqResultHandler fills nick, gender and avatarUrl
 * and calls reportQqLogin. The server reply comes back to onResponse with request code 0. A
 * success flag stores userid, secret and user_key and posts to huanXinHandler, which calls
 * loginHuanXin; flag 4 opens PerfectActivity with the QQ profile instead.
 */
package com.dalvivan.me.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.easemob.chat.EMChatManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.dalvivan.config.AppConfig;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.log.Logger;
import com.dalvivan.me.activity.PerfectActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class QqLoginListener implements IUiListener, ResponseListener {
	private static String logTag = "BaseUIListener";
	Context context;
	private String loginType;
	/**
	 * Set by cancel; after that the three SDK callbacks return without posting anything, while
	 * server responses are still handled.
	 */
	private boolean cancelled;

	public QqLoginListener(Context context, String loginType) {
		this.context = context;
		this.loginType = loginType;
	}

	public void cancel() {
		this.cancelled = true;
	}

	/**
	 * Both handlers are built during construction with the default Handler constructor, so the
	 * listener must be created on a thread that has a Looper, and their messages are handled on
	 * that thread.
	 */
	private Handler qqHandler = new QqResultHandler(this);

	@Override
	public void onComplete(Object response) {
		if (cancelled)
			return;
		Message msg = qqHandler.obtainMessage();
		msg.what = 0;
		msg.obj = response;
		qqHandler.sendMessage(msg);
	}

	@Override
	public void onError(UiError uiError) {
		if (cancelled)
			return;
		Message msg = qqHandler.obtainMessage();
		msg.what = 1;
		msg.obj = uiError;
		qqHandler.sendMessage(msg);
	}

	@Override
	public void onCancel() {
		if (cancelled)
			return;
		Message msg = qqHandler.obtainMessage();
		msg.what = 2;
		qqHandler.sendMessage(msg);
	}

	String nick;
	String gender;
	String avatarUrl;

	/**
	 * The profile goes to the server as JSON together with the stored openid; request code 0
	 * routes the reply to onResponse's case 0.
	 */
	final void reportQqLogin(String nick, String gender, String avatarUrl) {

		JSONObject params = new JSONObject();
		try {
			params.put("nick", nick);
			params.put("gender", gender);
			params.put("personlImg", avatarUrl);
			params.put("openid", PrefUtils.getString("openid"));
			Logger.log("BaseUIlis_reqLogin_qq请求数据" + params.toString());
			HttpLoginUtils.login(params.toString(), false, this, 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResponse(int requestCode, String response) {

		switch (requestCode) {
		case 0:

			try {
				JSONObject res = new JSONObject(response);
				
				JSONObject result = res.optJSONObject("data");
				String flag = "";
				flag = res.optString("flag", "");
				if (AppConfig.successFlag.equals(flag)) {
					String userId = "";
					String secret = "";
					String key = "";

					// result is null when data is missing; the resulting exception is caught and
					// reported below.
					userId = result.optString("userId", "");
					secret = result.optString("secret", "");
					key = result.optString("key", "");
					Logger.log("userId = " + userId);
					PrefUtils.putString("userid", userId);
					PrefUtils.putString("secret", secret);
					PrefUtils.putString("user_key", key);
					
					Message msg = huanXinHandler.obtainMessage();
					msg.what = 0;
					huanXinHandler.sendMessage(msg);

				} else if ("4".equals(res.optString("flag", ""))) {

					// Reached for flag 4, which sends the user to PerfectActivity with the QQ
					// profile fields; any other flag does nothing.
					Intent it = new Intent(new Intent(context, PerfectActivity.class));
					it.putExtra("nick", nick);
					it.putExtra("gender", gender);
					it.putExtra("personlImg", avatarUrl);
					context.startActivity(it);
					
				}
			} catch (Exception e) {
				Logger.log(logTag + " qq login response error: " + e);
				e.printStackTrace();
				AppUtils.showToast("登录失败");
			}

			break;
		default:

			break;
		}
	}

	Handler huanXinHandler = new HuanXinLoginHandler(this);

	@Override
	public void onError(int requestCode, Exception error) {

	}

	/**
	 * 登录环信
	 * */
	final void loginHuanXin() {

		Logger.log("loginHuanXin1");
		String uid = PrefUtils.getString("userid");
		// The secret returned by the server login is used as the chat password.
		String pwd = PrefUtils.getString("secret");
		Logger.log("loginHuanXin2");
		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(uid, pwd, new HuanXinLoginCallback(this, uid, pwd));
	}

}
