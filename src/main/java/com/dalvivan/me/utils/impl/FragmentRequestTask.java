/*
 * Fragment version of the request task: it sends the same "Yang" request with a time-salted key
 * token2s, encrypted or Base64 params and a mac. It reports fixed codes instead of a code from the
 * caller. A success goes to onResponse with 1. A connect failure gives 50, any other send, decrypt
 * or onResponse failure gives 51, and a failure while building the request or earlier gives 52.
 */
package com.dalvivan.me.utils.impl;

import android.util.Base64;

import com.dalvivan.config.AppConfig;
import com.dalvivan.me.utils.Crypto;
import com.dalvivan.me.utils.HashUtil;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.net.HttpRequest;
import com.dalvivan.net.ResponseListener;

import java.net.ConnectException;
import java.net.URL;

class FragmentRequestTask implements Runnable {
	final RequestFragment fragment;
	private final ResponseListener listener;
	private final Boolean encrypt;
	private final String content;

	FragmentRequestTask(final RequestFragment fragment, Boolean encrypt,
			String content, ResponseListener listener) {
		this.fragment = fragment;
		this.encrypt = encrypt;
		this.content = content;
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			String userId = PrefUtils.getString("userid");
			String token = PrefUtils.getString("user_key");
			// 加密
			Crypto crypto = new AesCipher();
			URL url = new URL(AppConfig.baseUrl + "Yang");
			// The millisecond string is both the randeCode parameter and the salt of token2s.
			String randUID = String.valueOf(System.currentTimeMillis());
			String token2s = HashUtil.hash(token + randUID);
			HttpRequest req = null;
			try {
				req = new HttpRequest(url);
				// 加入基本的请求参数
				req.addParam("userId", PrefUtils.getString("userid"));
				req.addParam("encrpt", "enAes");
				req.addParam("inv", AppConfig.inviteCode);
				req.addParam("randeCode", randUID);
				// 判断是否加密
				req.addParam("isencrpt", encrypt.toString());

				// 设置请求参数
				String params;
				if (encrypt) {
					// 加密
					params = crypto.encrypt(content, token2s);
				} else {
					// NO_WRAP keeps the Base64 text on one line, so it goes into a single
					// parameter unchanged.
					byte[] Base64bytes = Base64.encode(content.getBytes(),
							Base64.NO_WRAP);
					params = new String(Base64bytes);
				}
				req.addParam("params", params);

				// 生成mac
				String mac = HashUtil.hash(token2s + userId + params);
				req.addParam("mac", mac);
			} catch (Exception e) {
				e.printStackTrace();
				// Code 52 is also used by the outer catch, so the listener sees build-time and
				// earlier failures the same way.
				listener.onError(52, e);
				return;
			}
			// 执行请求
			String response;
			try {
				response = req.execute();
				// 解密
				if (!response.contains("\"flag\"")) {
					// Replies without a "flag" key are decrypted as hex ciphertext under the same
					// token2s.
					response = crypto.decrypt(response, token2s);
				}
				listener.onResponse(1, response);
			} catch (ConnectException e) {
				AppUtils.showToast("\u4e0e\u670d\u52a1\u5668\u65ad\u5f00\u8fde\u63a5");
				e.printStackTrace();
				listener.onError(50, e);
			} catch (Exception e) {
				e.printStackTrace();
				listener.onError(51, e);
			}
		} catch (Exception e) {
			// Reached when reading preferences, building the URL or hashing throws; it shows a
			// toast and reports 52.
			AppUtils.showToast("\u672a\u8fde\u63a5\u5230server");
			listener.onError(52, e);
		}
	}
}
