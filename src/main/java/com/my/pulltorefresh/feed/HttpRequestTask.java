/*
 * Runnable that posts a signed request to the base URL plus "Yang" and hands the response text, or
 * the failure, to the given ResponseListener under the caller's requestCode. A per-request key is
 * made by hashing the stored user_key together with the current millisecond timestamp. The params
 * string is AES-encrypted with that key when encrypt is true and is only Base64-encoded otherwise.
 * Failures while building the request and failures while sending it both reach listener.onError,
 * and send failures also show a toast.
 */
package com.my.pulltorefresh.feed;

import android.util.Base64;

import java.net.ConnectException;
import java.net.URL;

import com.dalvivan.config.AppConfig;
import com.dalvivan.net.HttpRequest;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.Crypto;
import com.dalvivan.me.utils.HashUtil;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.impl.AesCipher;

class HttpRequestTask implements Runnable {
	final BaseMoodListFragment owner;
	private final Boolean encrypt;
	private final String params;
	private final ResponseListener listener;
	private final int requestCode;

	HttpRequestTask(BaseMoodListFragment fragment, Boolean encrypt,
			String params, ResponseListener listener, int requestCode) {
		owner = fragment;
		this.encrypt = encrypt;
		this.params = params;
		this.listener = listener;
		this.requestCode = requestCode;
	}

	public void run() {
		try {
			String userId = PrefUtils.getString("userid");
			String user_key = PrefUtils.getString("user_key");
			Crypto mCrypto = new AesCipher();
			URL url = new URL((new StringBuilder(String.valueOf(AppConfig.baseUrl)))
					.append("Yang").toString());
			// The millisecond timestamp is both sent as randeCode and mixed into randKey, so the
			// key changes with every request.
			String randCode = (new StringBuilder(String.valueOf(System
					.currentTimeMillis()))).toString();
			String randKey = HashUtil.digest((new StringBuilder(String
					.valueOf(user_key))).append(randCode).toString());
			HttpRequest builder = null;
			try {
				builder = new HttpRequest(url);
				builder.addParam("userId", userId);
				builder.addParam("encrpt", "enAes");
				builder.addParam("inv", AppConfig.inv);
				builder.addParam("randeCode", randCode);
				builder.addParam("isencrpt", encrypt.toString());
				Object obj = null;
				if (encrypt)
					obj = mCrypto.encrypt(params, randKey);
				else
					obj = new String(Base64.encode(params.getBytes(), 2));
				builder.addParam("params", ((String) (obj)));
				// The mac covers randKey, the user id and the params string exactly as sent, so it
				// has to be computed after params is encoded.
				String mac = HashUtil.digest((new StringBuilder(String
						.valueOf(randKey))).append(userId).append(
						((String) (obj))).toString());
				builder.addParam("mac", mac);
			} catch (Exception e) {
				Logger.log((new StringBuilder("内层Exception e:")).append(
						e.getMessage()).toString());
				e.printStackTrace();
				listener.onError(requestCode, e);
				return;
			}
			String result;
			try {
				result = builder.execute();
				// responses without a "flag" field are encrypted
				if (!result.contains("\"flag\""))
					result = mCrypto.decrypt(result, randKey);
				listener.onResponse(requestCode, result);
			} catch (ConnectException connectException) {
				// A ConnectException shows a no-network toast. Any other failure, including a
				// decrypt error, is reported with a timeout toast.
				AppUtils.showToast("21世纪还塞网，赶紧看看网络连接");
				listener.onError(requestCode, connectException);
				connectException.printStackTrace();
				return;
			} catch (Exception ex) {
				AppUtils.showToast("连接超时");
				Logger.log((new StringBuilder("Exception e:")).append(
						ex.getMessage()).toString());
				listener.onError(requestCode, ex);
				ex.printStackTrace();
			}
		} catch (Exception e) {
			// Failures outside the inner blocks, such as reading preferences or building the URL,
			// are only logged here and the listener is not told.
			Logger.log((new StringBuilder("外层Exception e:")).append(
					e.getMessage()).toString());
		}
		return;
	}
}
