/*
 * Posts login parameters to the configured login URL on a worker thread and passes the raw reply
 * to a ResponseListener. Unlike the other tasks, it sends no user id, key or mac, and it neither
 * encrypts the request nor decrypts the reply.
 */
package com.dalvivan.me.utils;

import android.util.Base64;

import com.dalvivan.config.AppConfig;
import com.dalvivan.net.HttpRequest;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.log.Logger;

import java.net.ConnectException;
import java.net.URL;

class LoginTask implements Runnable {

    private final Boolean encrypt;
    private final String params;
    private final ResponseListener callback;
    private final int requestCode;

    LoginTask(Boolean encrypt, String params, ResponseListener callback, int requestCode) {
        this.encrypt = encrypt;
        this.params = params;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(AppConfig.loginUrl);
            // Current time in milliseconds, sent only as randeCode; no key is derived from it.
            String macPassword = System.currentTimeMillis() + "";

            HttpRequest s = null;
            try {
                s = new HttpRequest(url);
                s.addParam("inv", AppConfig.invCode);
                s.addParam("randeCode", macPassword);
                s.addParam("isencrpt", encrypt.toString());

                // The payload is always Base64-encoded, whatever value isencrpt carries.
                byte[] hint2 = Base64.encode(params.getBytes(), Base64.NO_WRAP);
                String enhint = new String(hint2);

                String searchParams = enhint;

                s.addParam("params", searchParams);

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String responseData = s.execute();
                callback.onResponse(requestCode, responseData);
            } catch (ConnectException e) {
                // ConnectException is caught before the general Exception handler so a lost
                // connection gets its own toast text.
                AppUtils.showToast("与服务器断开连接");
                callback.onError(requestCode, e);
                e.printStackTrace();
            } catch (Exception e) {
                AppUtils.showToast("连接超时");
                Logger.log(HttpLoginUtils.TAG, "Exception e:" + e.getMessage());
                callback.onError(requestCode, e);
                e.printStackTrace();
            }
        } catch (Exception e1) {

        }
    }
}
