/*
 * Sends one signed POST for a BaseFeedFragment and reports the outcome to a ResponseListener
 * tagged with requestCode. A per-request key is hashed from the stored user key and the current
 * time in milliseconds, which is also sent as randeCode. Params are AES-encrypted with that key or
 * Base64-encoded, and a mac hashed over key, user id and encoded params is added.
 * request.execute() returns the response itself, so run() waits for it, and the callback is called
 * on the thread running run().
 */
package com.my.pulltorefresh.feed;

import android.util.Base64;

import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.Crypto;
import com.dalvivan.me.utils.HashUtil;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.impl.AesCipher;
import com.dalvivan.net.HttpRequest;
import com.dalvivan.net.ResponseListener;

import java.net.ConnectException;
import java.net.URL;

	class PostRequestTask implements Runnable {
		final BaseFeedFragment owner;
		private final Boolean encrypted;
		private final int requestCode;

		private final ResponseListener callback;
		private final String params;

		PostRequestTask(BaseFeedFragment feedFragments, Boolean encrypted, String params, ResponseListener callback,
				int requestCode) {
			super();
			this.owner = feedFragments;
			this.encrypted = encrypted;
			this.params = params;
			this.callback = callback;
			this.requestCode = requestCode;
		}


		@Override
		public void run() {
			try {
				String userId = PrefUtils
						.getString("userid");

				 String userKey = PrefUtils
				 .getString("user_key");

				Crypto cipher = new AesCipher();
				URL ConfigUrl = new URL(
						AppConfig.serverUrl+"Yang");
				 String randeCode = "" + System.currentTimeMillis();
				String key = HashUtil.hash(userKey + randeCode);
				HttpRequest request = null;
				try {
					request = new HttpRequest(ConfigUrl);
					request.addParam("userId", userId);
					request.addParam("encrpt", "enAes");
					request.addParam("inv", AppConfig.inv);
					request.addParam("randeCode", randeCode);
					request.addParam("isencrpt", encrypted.toString());
					// 构造参数
					String paramEncoded;
					// When encrypted is false the params go out as Base64 of their bytes in the
					// platform default charset, with no line breaks.
					if (encrypted) {
						String encrypted = cipher
								.encrypt(params,
										key);
						paramEncoded = encrypted;
					} else {
						byte[] base64Params = Base64.encode(params.getBytes(), Base64.NO_WRAP);
						paramEncoded = new String(base64Params);
					}
					request.addParam("params", paramEncoded);
					String sign = HashUtil
							.hash(key + userId
									+ paramEncoded);

					request.addParam("mac", sign);
				} catch (Exception e) {
					Logger.log("内层Exception e:" + e.getMessage());
					e.printStackTrace();
					callback.onError(requestCode, e);
					return;
				}

				try {
					String response = request.execute();
					// A response without the quoted "flag" key text is taken as encrypted and
					// decrypted with the same per-request key; one containing it is passed on
					// unchanged.
					if (!response.contains("\"flag\"")) {

						response = cipher.decrypt(response,
								key);
					}
					callback.onResponse(requestCode, response);
				} catch (ConnectException e) {
					AppUtils.showToast("与服务器断开连接");
					callback.onError(requestCode, e);
					e.printStackTrace();
				} catch (Exception e) {
					AppUtils
							.showToast("连接超时");
					Logger.log("Exception e:" + e.getMessage());
					callback.onError(requestCode, e);
					e.printStackTrace();
				}
			} catch (Exception e) {
				Logger.log("外层Exception e:" + e.getMessage());
			}

		}
	}
