// Stand-in for the Tencent QQ SDK's UserInfo under its obfuscated name a_2: plain stand-in. a(listener) answers
// on the main thread with the profile of the signed-in identity: nickname from setting me.qq.nickname
// (default the openid), gender from me.qq.gender (default ""), avatar address from me.qq.avatar (default "").
// Without a signed-in identity it answers with an error.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQTokenX;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
	private final QQTokenX token;

	public a_2(Context context, QQTokenX token) { this.token = token; }

	public void a(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (token == null || token.openId == null) {
					listener.onError(new UiError());
					return;
				}
				try {
					listener.onComplete(new JSONObject()
							.put("nickname", System.getProperty("me.qq.nickname", token.openId))
							.put("gender", System.getProperty("me.qq.gender", ""))
							.put("figureurl_qq_2", System.getProperty("me.qq.avatar", "")));
				} catch (JSONException e) {
					listener.onError(new UiError());
				}
			}
		});
	}
}
