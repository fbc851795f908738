/*
 * Builds one signed request to the "Yang" endpoint on a worker thread and passes the reply or the
 * failure to a ResponseListener, tagged with the caller's resultCode. A per-request key, token2s,
 * is the hash of the stored user key plus the current time in milliseconds. That key encrypts the
 * payload, feeds the mac and later decrypts the reply, so all three steps must use the same value
 * within one run.
 */
package com.dalvivan.me.utils.impl;

import android.util.Base64;
import android.util.Log;

import com.dalvivan.config.AppConfig;
import com.dalvivan.me.utils.Crypto;
import com.dalvivan.me.utils.HashUtil;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.net.HttpRequest;
import com.dalvivan.net.ResponseListener;

import java.net.ConnectException;
import java.net.URL;

class ActivityRequestTask implements Runnable {
	final BaseReqActivity activity;
	private final ResponseListener listener;
	private final Boolean encrypt;
	private final String content;
	private final int resultCode;

	ActivityRequestTask(final BaseReqActivity activity, Boolean encrypt,
			String content, ResponseListener listener,
			int resultCode) {
		this.activity = activity;
		this.encrypt = encrypt;
		this.content = content;
		this.listener = listener;
		this.resultCode = resultCode;
	}

	@Override
	public void run() {
		try {

			// 预定义
			String userId = PrefUtils.getString("userid");
			String token = PrefUtils.getString("user_key");

			// 加密
			Crypto crypto = new AesCipher();

			// 生成请求
			URL url = new URL(AppConfig.baseUrl + "Yang");
			// This one millisecond string, for example "1700000000000", is sent as randeCode and
			// also salts token2s, so both must come from the same value.
			String uID = String.valueOf(System.currentTimeMillis());
			String token2s = HashUtil.hash(token + uID);
			HttpRequest req = null;
			try {
				req = new HttpRequest(url);

				// 加入基本的请求参数
				req.addParam("userId", PrefUtils.getString("userid"));
				req.addParam("encrpt", "enAes");
				req.addParam("inv", AppConfig.inviteCode);
				req.addParam("randeCode", uID);
				// 判断是否加密
				req.addParam("isencrpt", encrypt.toString());

				// 设置请求参数
				String params = null ;
				// When encrypt is true, content is AES-encrypted under token2s and sent as hex;
				// otherwise it is sent as Base64 with flag 2 (NO_WRAP), so it contains no line
				// breaks.
				if (encrypt) {
					// 加密
					params = crypto.encrypt(content, token2s);
				} else {
					byte[] Base64bytes = Base64.encode(content.getBytes(), 2);
					try {
						params = new String(Base64bytes);
					} catch (Exception e) {
						Log.i("my11", "e.:" + e.getMessage());
					}
				}
				req.addParam("params", params);

				// 生成mac
				String mac = HashUtil.hash(token2s + userId + params);
				// The mac hashes token2s, the user id and the final params string, so it can only
				// be computed after params is chosen.
				req.addParam("mac", mac);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while building the request is reported here, and the method returns
				// before any network call.
				listener.onError(resultCode, e);
				return;
			}

			// 执行请求
			String response;
			try {
				response = req.execute();

				// 解密
				if (!response.contains("\"flag\"")) {
					// A reply that contains a "flag" key is passed on as it is; any other reply is
					// treated as hex ciphertext under the same token2s.
					response = crypto.decrypt(response, token2s);
				}

				listener.onResponse(resultCode, response);
			} catch (ConnectException e) {
				// A ConnectException also shows a toast before onError; every other failure only
				// reaches the listener.
				AppUtils.showToast("\u4e0e\u670d\u52a1\u5668\u65ad\u5f00\u8fde\u63a5");
				e.printStackTrace();
				listener.onError(resultCode, e);
			} catch (Exception e) {
				e.printStackTrace();
				listener.onError(resultCode, e);
			}
		} catch (Exception e) {
			// 出错时不做处理
		}
	}
}
