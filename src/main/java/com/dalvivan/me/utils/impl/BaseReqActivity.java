/*
 * Activity base with two ways to reach the server. requestAsync hands an ActivityRequestTask to a
 * new thread pool and returns at once. postEncrypted blocks the calling thread: it signs and
 * encrypts a payload for the "RandYang" endpoint using a UID supplied by the caller instead of the
 * stored user key, then decrypts the reply.
 */
package com.dalvivan.me.utils.impl;

import android.app.Activity;

import com.dalvivan.config.AppConfig;
import com.dalvivan.me.utils.Crypto;
import com.dalvivan.me.utils.HashUtil;
import com.dalvivan.net.HttpRequest;
import com.dalvivan.net.ResponseListener;

import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseReqActivity extends Activity {
	/**
	 * Each call makes a new cached thread pool for a single task, and the listener is called on
	 * that worker thread, not the UI thread.
	 */
	public void requestAsync(String content, Boolean encrypt,
			ResponseListener listener, int resultCode) {
		// 创建线程池ThreadPool
		ExecutorService requestExecutor = Executors.newCachedThreadPool();
		// 分配任务
		requestExecutor.execute(new ActivityRequestTask(BaseReqActivity.this,
				encrypt, content, listener, resultCode));
	}

	/**
	 * Returns the decrypted reply and also gives it to listener with code 1. It returns null if
	 * building, sending or decrypting fails, and in that case the listener is not called.
	 */
	public static String postEncrypted(String xml, String mobile, String UID,
			ResponseListener listener) throws MalformedURLException {
		String response = null;
		Crypto crypto = new AesCipher();
		URL url = new URL(AppConfig.baseUrl + "RandYang");
		String randUID = String.valueOf(System.currentTimeMillis());
		HttpRequest req;
		String captCha = HashUtil.hash(randUID + UID);
		// captCha hashes randUID then UID, while key2s hashes UID then randUID; only captCha is
		// sent, and key2s encrypts the payload and decrypts the reply.
		String key2s = HashUtil.hash(UID + randUID);
		req = null;
		try {
			req = new HttpRequest(url);
			// 请求参数：手机号、随机码、校验码、加密数据与 mac
			req.addParam("encrpt", "enAes");
			req.addParam("phone", mobile);
			req.addParam("randeCode", randUID);
			req.addParam("captCha", captCha);
			// 请求加密数据
			String encryptXml = crypto.encrypt(xml, key2s);
			req.addParam("params", encryptXml);
			// 生成mac
			String mac = HashUtil.hash(randUID + UID + encryptXml);
			req.addParam("mac", mac);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		try {
			response = req.execute();
			// 解密
			if (!response.contains("\"flag\"")) {
				response = crypto.decrypt(response, key2s);
			}
		} catch (ConnectException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		// An exception thrown by the listener is only logged, and the response is still returned.
		try {
			// 返回结果
			listener.onResponse(1, response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
}
