// Stand-in for the Tencent QQ SDK's Tencent class under its obfuscated name c_2: plain stand-in (a sign-in
// service). login() answers on the main thread with the identity this machine names in its settings:
// me.qq.openid (default "local-qq-user"), a token "token-" + openid lasting a day. a() = session valid,
// c() = token, a(token, expires) and a(openid) store the identity, static a(Intent, b_2) = result of the
// QQ screen (no such screen runs here: a null result is a cancel, else the same answer as login).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQTokenX;

import org.json.JSONException;
import org.json.JSONObject;

public class c_2 {
	private final QQTokenX token = new QQTokenX();

	public static c_2 a(String appId, Context context) { return new c_2(); }

	static JSONObject answer() {
		String openId = System.getProperty("me.qq.openid", "local-qq-user");
		try {
			return new JSONObject().put("openid", openId).put("access_token", "token-" + openId).put("expires_in", "86400");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public int login(Activity activity, String scope, final b_2 listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() { listener.a(answer()); }
		});
		return 0;
	}

	public static void a(Intent data, b_2 listener) {
		if (data == null) listener.b();
		else listener.a(answer());
	}

	public boolean a() {
		return token.accessToken != null && System.currentTimeMillis() < token.expiresAt;
	}

	public QQTokenX c() { return token; }

	public void a(String accessToken, String expiresIn) {
		token.accessToken = accessToken;
		token.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public void a(String openId) { token.openId = openId; }
}
